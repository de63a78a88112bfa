/*
 * Shows one digit at a time in the title label and lets the child trace it with a finger, drawing
 * every trace as blue lines over the screen. A listener on the stage turns each touch into a new
 * stroke and each drag into a point on it, and render draws the strokes after the stage each
 * frame. The next and previous buttons step the digit with wrap-around, and each change clears the
 * strokes. Showing the screen resets to digit 0 and asks the platform for the banner, while back
 * or escape returns home.
 */
package com.renbenor.forkids.screen.write;

import com.renbenor.forkids.Core;
import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

/**
 * Screen that shows one digit from 0 to 9 large, for the child to trace over with a finger.
 */
public class WriteScreen extends AbstractScreen {

    private ShapeRenderer sRenderer = new ShapeRenderer();
    private int currentDigit;
    /**
     * One stroke per touch, each the points the finger passed; cleared when the digit changes.
     */
    final Array<Array<Vector2>> strokes = new Array<Array<Vector2>>();
    /**
     * The stroke that drags extend; touchDown makes a new one and adds it to strokes, so it stays
     * the last element of strokes until the next touch.
     */
    private Array<Vector2> currentStroke;

    public WriteScreen() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("write-screen"));
        findByName("home-button").addListener(new ScaleActorListener());
        findByName("home-button").addListener(new GoToScreenListener(HomeScreen.class));
        findByName("next-button").addListener(new StepListener(1));
        findByName("prev-button").addListener(new StepListener(-1));
        // Added to the stage's root, the listener sees touches over the whole screen, so traces
        // are not tied to any one actor.
        getStage().addListener(new TraceListener());
        initScreenEventListener();
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        Core.showAdmobBanner(true);
                        // Each show starts again at 0 with no strokes, whatever digit was left
                        // when the screen was last shown.
                        showDigit(0);
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        AbstractScreen.getKernel().showScreen(HomeScreen.class);
                        break;
                    default:
                }
            }
        });
    }

    private void showDigit(int digit) {
        currentDigit = digit;
        // Clearing here is what wipes the old traces when stepping; the label text is the digit
        // alone, such as "7".
        strokes.clear();
        ((Label) findByName("title")).setText("" + digit);
    }

    @Override
    public void render(final float _deltaTime) {
        // Strokes are drawn after the stage so they lie over its actors.
        super.render(_deltaTime);

        sRenderer.setColor(Color.BLUE);
        sRenderer.begin(ShapeRenderer.ShapeType.Filled);
        float linewidth = Gdx.graphics.getWidth() * 0.01f;
        for (Array<Vector2> stroke : strokes) {
            // Joins each point to the one before it; a stroke of a single point, a touch with no
            // drag, draws nothing.
            for (int i = 1; i < stroke.size; i++) {
                sRenderer.rectLine(stroke.get(i - 1), stroke.get(i), linewidth);
            }
        }
        sRenderer.end();
    }

    /**
     * Moves by step through the digits, wrapping from 9 to 0 and from 0 to 9.
     */
    class StepListener extends ClickListener {
        private final int step;

        StepListener(int step) {
            this.step = step;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Adding 10 keeps the sum positive before the remainder: from 0 with step -1, (0 - 1 +
            // 10) % 10 = 9; from 9 with step 1, 20 % 10 = 0.
            showDigit((currentDigit + step + 10) % 10);
        }
    }

    class TraceListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            currentStroke = new Array<Vector2>();
            currentStroke.add(new Vector2(x, y));
            strokes.add(currentStroke);
            // Returning true claims the touch, so the stage sends this listener the drag events
            // that follow it.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Relies on touchDown having set currentStroke first, which claiming the touch
            // ensures; each drag event adds one point to that stroke.
            currentStroke.add(new Vector2(x, y));
        }
    }
}
