/*
 * Plays the math mode from home: subtraction keeps its round after a wrong answer and shows the
 * popup after the right one, and the popup's top-button starts a new round with the result hidden
 * again. Over 20 addition rounds, the right answer must land on each of the three answer buttons.
 */
package com.renbenor.forkids.screen.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.IntSet;

import org.junit.Test;

public class MathScreenTest {

    @Test
    public void aWrongAnswerKeepsTheRoundAndTheRightOneWinsThePopup() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("math");
        game.tap("bottom-button");
        assertTrue(game.screen() instanceof MathScreen);
        assertEquals("-", game.title("sign"));
        // The expected answer is worked from the shown terms: 7 minus 3 gives 4.
        int result = Integer.parseInt(game.title("first")) - Integer.parseInt(game.title("second"));

        String right = rightVariant(game, result);
        // Any variant other than the right one serves as the wrong tap.
        String wrong = right.equals("v1") ? "v2" : "v1";
        assertNotEquals(game.title("v1"), game.title("v2"));
        assertNotEquals(game.title("v2"), game.title("v3"));
        assertNotEquals(game.title("v1"), game.title("v3"));

        game.tap(wrong);
        assertEquals("wrong", GameHarness.played.peek());
        // A wrong tap leaves the result at "?", and no popup opens even after 4.5 s.
        assertEquals("?", game.title("result"));
        game.play(4.5f);
        assertFalse(game.find("popup-root").isVisible());

        game.tap(right);
        assertEquals("yupi", GameHarness.played.peek());
        // The right tap fills in the result, and the popup follows within 4.5 s.
        assertEquals("" + result, game.title("result"));
        game.play(4.5f);
        assertTrue(game.find("popup-root").isVisible());

        game.tap("top-button");
        assertFalse(game.find("popup-root").isVisible());
        // Closing the popup starts a new round with the result hidden again.
        assertEquals("?", game.title("result"));

        game.play(4.5f);
        game.tap(rightVariant(game, Integer.parseInt(game.title("first")) - Integer.parseInt(game.title("second"))));
        game.play(4.5f);
        // After the second win, bottom-button leads home.
        game.tap("bottom-button");
        assertTrue(game.screen() instanceof HomeScreen);
    }

    @Test
    public void theRightAnswerMovesBetweenTheButtons() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("math");
        IntSet places = new IntSet();
        for (int round = 0; round < 20; round++) {
            game.tap("center-button");
            int result = Integer.parseInt(game.title("first")) + Integer.parseInt(game.title("second"));
            // charAt(1) is the digit of v1, v2 or v3; 20 rounds of addition must put the answer on
            // all three.
            places.add(rightVariant(game, result).charAt(1));
            game.key(Input.Keys.ESCAPE);
            assertTrue(game.screen() instanceof ChooseScreen);
        }
        assertEquals(3, places.size);
    }

    private static String rightVariant(GameHarness game, int result) {
        String right = null;
        for (int i = 1; i <= 3; i++) {
            if (game.title("v" + i).equals("" + result)) {
                // A second match would make the answer ambiguous, so at most one variant may show
                // it.
                assertEquals(null, right);
                right = "v" + i;
            }
        }
        assertNotEquals(null, right);
        return right;
    }
}
