/*
 * Plays the dots mode from home: past the review dialog the pattern choice offers Dots and
 * Sequence, tapping num3 first plays wrong, and tapping num2 through num10 in order plays yupi and
 * puts an image on top. After a real-time wait and some play the popup shows, its top-button hides
 * it, and escape and home-button lead back home.
 */
package com.renbenor.forkids.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;

public class DotsScreenTest {

    @Test
    public void tappingTheNumbersInOrderWinsAndATapOutOfOrderDoesNot() throws InterruptedException {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("pattern");
        assertEquals("Dots", game.title("center-button"));
        assertEquals("Sequence", game.title("bottom-button"));
        game.tap("center-button");
        assertTrue(game.screen() instanceof DotsScreen);
        game.play(0.3f);

        // Tapping num3 first is out of order and plays wrong.
        game.tap("num3");
        assertEquals("wrong", GameHarness.played.peek());
        GameHarness.played.clear();
        // Then num2 through num10 in order, with play between taps, never play wrong.
        for (int i = 2; i <= 10; i++) {
            game.tap("num" + i);
            game.play(0.3f);
            assertFalse(GameHarness.played.contains("wrong", false));
        }
        assertEquals("yupi", GameHarness.played.peek());
        // The last child of the stage root is the image the win puts on top of everything.
        assertTrue(game.screen().getStage().getRoot().getChildren().peek() instanceof Image);

        // The popup comes on a timer, in real time; the win image leaves in 2 s of play.
        Thread.sleep(3100);
        game.play(2.1f);
        assertTrue(game.find("popup-root").isVisible());
        game.tap("top-button");
        assertFalse(game.find("popup-root").isVisible());
        // Escape on the dots screen returns to the choice screen, whose home-button leads home.
        game.key(Input.Keys.ESCAPE);
        assertTrue(game.screen() instanceof ChooseScreen);
        game.tap("home-button");
        assertTrue(game.screen() instanceof HomeScreen);
    }
}
