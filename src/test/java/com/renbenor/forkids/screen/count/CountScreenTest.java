/*
 * Opens the count mode past the review dialog, counts the visible pictures, and checks that the
 * four answer buttons hold distinct values with one equal to the count; tapping that one plays
 * yupi, the popup follows, and home-button leads home.
 */
package com.renbenor.forkids.screen.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.utils.IntSet;

import org.junit.Test;

public class CountScreenTest {

    @Test
    public void fourDistinctAnswersOneOfThemTheCountOfPictures() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("count");
        assertTrue(game.screen() instanceof CountScreen);
        assertEquals("count_the_objects", GameHarness.played.peek());

        int count = 0;
        for (int i = 1; i <= 9; i++) {
            // Counts which of pictures i1 to i9 are visible; that count is the answer.
            count += game.find("i" + i).isVisible() ? 1 : 0;
        }
        IntSet answers = new IntSet();
        String right = null;
        for (int i = 1; i <= 4; i++) {
            answers.add(Integer.parseInt(game.title("v" + i)));
            // Keeps the last variant whose title equals the count, so right stays null if none
            // does and the tap then fails.
            right = game.title("v" + i).equals("" + count) ? "v" + i : right;
        }
        // The set drops repeated values, so size 4 means all four answers differ.
        assertEquals(4, answers.size);

        game.tap(right);
        assertEquals("yupi", GameHarness.played.peek());
        // 4.5 s of play gives the popup time to appear after the win.
        game.play(4.5f);
        assertTrue(game.find("popup-root").isVisible());

        game.tap("home-button");
        assertTrue(game.screen() instanceof HomeScreen);
    }
}
