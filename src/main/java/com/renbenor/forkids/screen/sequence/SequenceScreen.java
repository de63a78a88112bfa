/*
 * Runs a drag-and-drop round in which the player completes a four-term number sequence by dropping
 * the right card onto the blank slot. The constructor deploys two layout configs, caches the slot
 * groups v1..v4 and records the starting positions of the cards drag-1..drag-3. Each SHOW resets
 * drag state and calls nextTurn. nextTurn fills the slots from ArithmeticSeqGenerator and puts the
 * hidden value on one random card and distractors on the others. The stage-wide DragListener moves
 * the touched card, and on release CheckRunnable decides whether the drop wins, which clears
 * gameRunning and schedules the popup.
 */
package com.renbenor.forkids.screen.sequence;

import com.renbenor.forkids.common.ScaleActorListener;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.extension.ui.Actors;
import ua.com.integer.dde.extension.ui.property.util.actor.ActorUtils;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;
import ua.com.integer.dde.ui.listener.GoToScreenListener;

public class SequenceScreen extends AbstractScreen {

    private ArithmeticSeqGenerator seqGen = new ArithmeticSeqGenerator();
    /**
     * Set when a touch starts on a drag card and cleared in returnActor. CheckRunnable ignores a
     * release unless it is still true.
     */
    private boolean draggingNow;
    /**
     * Holds whatever the last touch hit, even when that actor is not a drag card.
     */
    private Actor currentActor;
    //drag1...drag3 : x, y
    private float[][] dragActorPositions = new float[3][2];
    /**
     * The four slot groups in order v1..v4, which CheckRunnable tests for overlap.
     */
    private Array<Group> actorsToConnect = new Array<Group>();
    private CheckRunnable checkRunnable = new CheckRunnable();
    private Group popupDialog;
    /**
     * True from nextTurn until a correct drop. It gates dragging, the win check, the wrong-answer
     * sound and the delayed popup.
     */
    private boolean gameRunning;

    /**
     * Order matters: each config must be deployed before findByName can find its actors. The card
     * positions are saved before any drag has moved them.
     */
    public SequenceScreen() {
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("seq-screen"));
        setupPopupScreen();
        findActorsToConnect();
        saveDragActorPositions();
        initScreenEventListener();
        getStage().addListener(new DragListener());
        getStage().addListener(new DebugListener());
        findByName("home-button").addListener(new ScaleActorListener(0.02F));
        findByName("home-button").addListener(new GoToScreenListener(HomeScreen.class));
    }

    private void setupPopupScreen() {
        // The popup config is deployed onto this same screen, and its root stays hidden until a
        // win.
        ActorUtils.deployConfigToScreen(this, Actors.getInstance().getConfig("popup-screen"));

        popupDialog = (Group) findByName("popup-root");
        popupDialog.setVisible(false);
        popupDialog.findActor("top-button").addListener(new ContinueListener());
        popupDialog.findActor("bottom-button").addListener(new HomeListener());
    }

    private void findActorsToConnect() {
        for (int i = 1; i <= 4; i++) {
            actorsToConnect.add((Group) findByName("v" + i));
        }
    }

    private void saveDragActorPositions() {
        for (int i = 0; i < 3; i++) {
            Actor dragActor = findByName("drag-" + (i + 1));

            dragActorPositions[i][0] = dragActor.getX();
            dragActorPositions[i][1] = dragActor.getY();
        }
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        currentActor = null;
                        draggingNow = false;
                        restoreDragActorPositions();
                        // Reset before the new round so no leftover drag state or win popup
                        // carries into the new sequence.
                        popupDialog.setVisible(false);
                        nextTurn();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        // Back or Escape leaves for ChooseScreen, not HomeScreen.
                        AbstractScreen.getKernel().showScreen(ChooseScreen.class);
                        break;
                }
            }
        });
    }

    /**
     * Puts each card back at the layout position saved in the constructor, undoing any drag from
     * an earlier round.
     */
    private void restoreDragActorPositions() {
        for (int i = 0; i < 3; i++) {
            Actor dragActor = findByName("drag-" + (i + 1));

            dragActor.setPosition(dragActorPositions[i][0], dragActorPositions[i][1]);
        }
    }

    private void nextTurn() {

        seqGen.generate();
        gameRunning = true;

        // The hidden slot still gets its text set while invisible, so a win only needs to make it
        // visible.
        for (int i = 0; i < 4; i++) {
            Label title = (Label) ((Group) findByName("v" + (i + 1))).findActor("title");
            title.setVisible(i != seqGen.getCutVariant());
            title.setText(seqGen.getSeq()[i] + "");
        }

        // The distractor pool is 5..29 without the answer. Shuffling then popping twice gives two
        // different wrong values; for answer 17 the pool holds 24 numbers.
        Array<Integer> variants = new Array<Integer>();
        for (int i = 5; i < 30; i++)
            if (i != seqGen.getCutValue())
                variants.add(i);
        variants.shuffle();


        // Position of the card that carries the right answer, from 1 to 3.
        int rightVariant = MathUtils.random(1, 3);
        for (int i = 1; i <= 3; i++) {
            Label dragTitle = (Label) ((Group) findByName("drag-" + i)).findActor("title");

            if (i == rightVariant) {
                dragTitle.setText(seqGen.getCutValue() + "");
            } else {
                dragTitle.setText(variants.pop() + "");
            }
        }
    }

    private void showWinDialog() {
        // The popup appears after a delay, while the sound plays at once, unless a new round has
        // started by then.
        postTask(3f, new Runnable() {
            @Override
            public void run() {
                if (!gameRunning)
                    popupDialog.setVisible(true);
            }
        });
        // Either praise sound is picked with equal chance.
        String soundname = "good_job";
        if (MathUtils.randomBoolean())
            soundname = "perfect";
        getSound(soundname).play();
    }

    /**
     * Attached to the whole stage, so it sees every touch. The touch point is stored in stage
     * coordinates and the grab offset in the card's local coordinates. Subtracting one from the
     * other gives the card's position at touch-down: a touch at (300,200) with offset (20,10)
     * sends the card back to (280,190).
     */
    class DragListener extends InputListener {
        private Vector2 offset;
        private float startPositionX;
        private float startPositionY;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning false for non-card hits means this touch gets no touchDragged or touchUp
            // callbacks.
            currentActor = getStage().hit(x, y, true);
            boolean res = currentActor != null && currentActor.getName() != null && currentActor.getName().startsWith("drag");

            if (res) {
                draggingNow = true;
                startPositionX = x;
                startPositionY = y;
                offset = currentActor.stageToLocalCoordinates(new Vector2(x, y));
            }

            return res;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Subtracting the offset keeps the grabbed point under the finger. Once the round is
            // over, any further drag snaps the card back instead.
            if (gameRunning)
                currentActor.setPosition(x - offset.x, y - offset.y);
            else
                returnActor();
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // The check must run first: it needs the card's release position and draggingNow, and
            // returnActor clears draggingNow and starts the move back. If gameRunning is still
            // true afterwards, the drop did not win.
            checkRunnable.run();
            returnActor();
            if (gameRunning)
                getSound("wrong").play();
        }

        private void returnActor() {
            float destinationX = startPositionX - offset.x;
            float destinationY = startPositionY - offset.y;

            draggingNow = false;
            currentActor.addAction(Actions.moveTo(destinationX, destinationY, 0.1f));
        }
    }

    class CheckRunnable implements Runnable {
        private Vector2 tmp = new Vector2();
        private Rectangle tmpRect = new Rectangle();

        @Override
        public void run() {
            if (gameRunning && draggingNow && currentActor != null) {
                // The card's centre is what must fall inside a slot's bounds.
                float testX = currentActor.getX() + currentActor.getWidth() / 2f;
                float testY = currentActor.getY() + currentActor.getHeight() / 2f;

                for (Group actor : actorsToConnect) {
                    tmp.set(0, 0);
                    // tmp is reset and reused for each slot; the returned vector holds that slot's
                    // origin in stage coordinates.
                    Vector2 position = actor.localToStageCoordinates(tmp);
                    tmpRect.set(position.x, position.y, actor.getWidth(), actor.getHeight());
                    if (tmpRect.contains(testX, testY)) {
                        Label label = (Label) actor.findActor("title");
                        Label currentActorLabel = (Label) ((Group) currentActor).findActor("title");

                        // Card text is always an integer string written by nextTurn. A win needs
                        // the dropped value to equal the hidden value while the centre lies over
                        // any of the four slots.
                        int value = Integer.parseInt(currentActorLabel.getText().toString());
                        if (value == seqGen.getCutValue()) {
                            // Clearing gameRunning here lets the delayed task in showWinDialog
                            // show the popup and stops later drags and the wrong sound.
                            gameRunning = false;
                            label.setVisible(true);
                            showWinDialog();
                        }
                    }
                }
            }
        }
    }

    class DebugListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean res = false;

            // The S key starts a new round only on desktop, without restoring card positions or
            // hiding the popup.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                switch (keycode) {
                    case Input.Keys.S:
                        nextTurn();
                        res = true;
                        break;
                }

            return res;
        }
    }

    class ContinueListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Card positions are not restored here; returnActor has already moved the released
            // card back.
            nextTurn();
            popupDialog.setVisible(false);
        }
    }

    class HomeListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            AbstractScreen.getKernel().showScreen(HomeScreen.class);
        }
    }

}
