/*
 * A connect-the-dots round in which ten numbered groups are scattered at random and must be tapped
 * in order from 1 to 10. The shared counter lastTouchedNumber ties the parts together: the touch
 * listener advances it, the renderer draws blue lines and redraws numbers up to it, and the win
 * timer checks it. Each SHOW event, and each tap on Continue, resets it to 1 and moves the numbers
 * again. Reaching 10 starts a win image, a sound and, 3 seconds later, a popup with Continue and
 * Home buttons.
 */
package com.renbenor.forkids.screen;

import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.common.ScreenUtils;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

public class DotsScreen extends AbstractScreen {

    /**
     * Keyed 1 to 10 by findNumbers. The shuffle, render and touch code all look numbers up here by
     * that key.
     */
    private IntMap<Group> numbers = new IntMap<Group>();
    private ShapeRenderer sRenderer = new ShapeRenderer();
    private Group popupDialog;
    private Image winImage;
    /**
     * The highest number tapped in sequence so far. Starting at 1 counts number 1 as already
     * reached, so the player's first correct tap is 2. A value of 10 means the round is won.
     */
    private int lastTouchedNumber = 1;

    public DotsScreen() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("dots-screen"));
        initScreenEventListener();
        findNumbers();
        setupPopupScreen();

        // Lets the S key reshuffle the numbers, but only on desktop.
        getStage().addListener(new DebugListener());

        findByName("home-button").addListener(new ScaleActorListener(0.02f));
        findByName("home-button").addListener(new GoToScreenListener(HomeScreen.class));
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(final AbstractScreen _source, final ScreenEvent _event) {
                switch (_event) {
                    case BACK_OR_ESCAPE_PRESSED:
                        getKernel().showScreen(ChooseScreen.class);
                        break;
                    case SHOW:
                        shuffleNumbers();
                        lastTouchedNumber = 1;
                        popupDialog.setVisible(false);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void setupPopupScreen() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("popup-screen"));

        popupDialog = (Group) findByName("popup-root");

        popupDialog.setVisible(false);

        popupDialog.findActor("top-button").addListener(new ContinueListener());
        popupDialog.findActor("bottom-button").addListener(new HomeListener());
    }

    private void findNumbers() {
        // A single listener serves all ten numbers, because it reads which number was tapped from
        // the actor's name.
        ClickListener l = new TouchListener();
        for (int i = 1; i <= 10; i++) {
            Group numberActor = (Group) findByName("num" + i);
            numberActor.addListener(l);
            numbers.put(i, numberActor);

            ScreenUtils.removeScreenListener(this, numberActor);
            // Each number group is added to the screen here after removeScreenListener is called
            // on it.
            addActor(numberActor);
        }
    }

    /**
     * Splits 90% of the screen into a 5x5 grid and picks one random point inside each of its 25
     * cells. The points are shuffled and ten are popped, so no two numbers share a cell. For
     * example, with a width of 1000 px, widthCell is 180, and column i=2 yields an x between 360
     * and 540.
     */
    private void shuffleNumbers() {
        int xCount = 5;
        int yCount = 5;

        float widthCell = (Gdx.graphics.getWidth() * 0.9f) / xCount;
        float heightCell = (Gdx.graphics.getHeight() * 0.9f) / yCount;

        Array<Float[]> pos = new Array<Float[]>();

        for (int i = 0; i < xCount; i++) {
            for (int j = 0; j < yCount; j++) {
                Float[] p = new Float[2];
                float min = i * widthCell;
                float max = (i + 1) * widthCell;
                p[0] = MathUtils.random(min, max);
                min = j * heightCell;
                max = (j + 1) * heightCell;
                p[1] = MathUtils.random(min, max);
                pos.add(p);
            }
        }
        pos.shuffle();
        for (int i = 1; i <= 10; i++) {
            Float[] p = pos.pop();
            // moveTo places the actor's lower-left corner, not its centre, at the chosen point,
            // and animates there over 0.2 s.
            numbers.get(i).addAction(Actions.moveTo(p[0], p[1], 0.2f));
        }
    }

    @Override
    public void render(final float _deltaTime) {
        // The stage draws first, so the lines and the redrawn actors below appear on top of it.
        super.render(_deltaTime);

        renderLinesBetweenNumbers();
    }

    private void renderLinesBetweenNumbers() {
        sRenderer.setColor(Color.BLUE);
        sRenderer.begin(ShapeRenderer.ShapeType.Filled);

        int i = 1;
        // Draws one line per consecutive pair already reached. At lastTouchedNumber 4 that is 1-2,
        // 2-3 and 3-4; at 1 no line is drawn.
        for (i = 1; i < lastTouchedNumber; i++) {
            Actor a = numbers.get(i);
            Actor b = numbers.get(i + 1);

            renderLineBetweenActors(a, b);
        }
        sRenderer.end();

        getBatch().begin();
        // Touched number should be above line
        for (i = 1; i <= lastTouchedNumber; i++) {
            numbers.get(i).draw(getBatch(), 1.0f);
        }

        // The popup and the win image are drawn again after the lines, so the lines never cover
        // them.
        if (popupDialog.isVisible()) {
            popupDialog.draw(batch, 1);
        }

        // The image removes itself at the end of its animation, and hasParent then stops it from
        // being drawn.
        if (winImage != null && winImage.hasParent()) {
            winImage.draw(batch, 1.0f);
        }
        getBatch().end();
    }

    /**
     * Joins the centres of the two actors. The line is 1% of the screen width thick, and rectLine
     * needs the Filled shape type that renderLinesBetweenNumbers begins with.
     */
    private void renderLineBetweenActors(final Actor _a, final Actor _b) {
        float x = _a.getX() + _a.getWidth() / 2;
        float y = _a.getY() + _a.getHeight() / 2;
        float x1 = _b.getX() + _b.getWidth() / 2;
        float y1 = _b.getY() + _b.getHeight() / 2;

        float linewidth = Gdx.graphics.getWidth() * 0.01f;

        sRenderer.rectLine(x, y, x1, y1, linewidth);
    }

    class DebugListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean handled = false;
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                switch (keycode) {
                    case Input.Keys.S:
                        shuffleNumbers();
                        handled = true;
                        break;
                    default:
                        break;
                }
            }
            return handled;
        }
    }

    class TouchListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            event.getListenerActor().addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));

            String name = event.getListenerActor().getName();
            // Skips the "num" prefix of the actor name, so "num10" gives 10.
            int selectedNumber = Integer.parseInt(name.substring(3, name.length()));

            // Only the next number in order advances the count. Tapping a number already reached,
            // such as 2 again when lastTouchedNumber is 2, plays the wrong sound like any other
            // out-of-order tap.
            if (selectedNumber == lastTouchedNumber + 1) {
                lastTouchedNumber += 1;
                if (lastTouchedNumber == 10) {
                    showWinDialog();
                }
            } else {
                getSound("wrong").play();
            }
        }
    }

    private void showWinDialog() {
        showWinImage();

        // Sound of WIN
        getSound("yupi").play();

        // The popup appears after 3 seconds, which is later than the 2 second win image animation,
        // so the image has finished before the dialog shows. A round started again by then, on
        // show, keeps it hidden.
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                if (lastTouchedNumber == 10) {
                    popupDialog.setVisible(true);
                }
            }
        }, 3.0f);
    }

    /**
     * Leaves for the home screen from the win popup.
     */
    class HomeListener extends ClickListener {
        public void clicked(final InputEvent event, final float x, final float y) {
            getKernel().showScreen(HomeScreen.class);
        }
    }

    class ContinueListener extends ClickListener {
        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Resetting to 1 also empties the lines, because render only draws pairs below this
            // value.
            lastTouchedNumber = 1;
            shuffleNumbers();
            popupDialog.setVisible(false);
        }
    }

    private void showWinImage() {
        // Picks one of ten regions, "win-1" to "win-10", at random.
        int num = MathUtils.random(1, 10);
        TextureRegion region = getRegion("dot-screen", "win-" + num);

        winImage = new Image(region);
        // Both sides use the screen width, so the image is a square half the width of the screen,
        // centred on the screen.
        winImage.setSize(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getWidth() * 0.5f);
        winImage.setScaling(Scaling.fit);
        winImage.setPosition((Gdx.graphics.getWidth() - winImage.getWidth()) / 2, (Gdx.graphics.getHeight() - winImage.getHeight()) / 2);

        // A centre origin makes the image grow from and shrink to its middle. It goes from scale 0
        // up to full size in 0.5 s, holds for 1 s, shrinks in 0.5 s and is then removed, 2 s in
        // total.
        winImage.setOrigin(Align.center);
        winImage.setScale(0.0f);
        winImage.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.5f), Actions.delay(1.0f), Actions.scaleTo(0.0f, 0.0f, 0.5f), Actions.removeActor()));
        addActor(winImage);
    }
}
