/*
 * Drives the read screen from the home screen through a GameHarness. It checks that prev and next
 * wrap the digit between 0 and 9, and that each step shows that digit's label, sound and number of
 * icons. It also checks that tapping the cloud plays the digit's sound again and that Back returns
 * home.
 */
package com.renbenor.forkids.screen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

public class ReadScreenTest {

    @Test
    public void digitsWrapWithAsManyIconsAndTheCloudReplaysTheSound() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("read");
        assertTrue(game.screen() instanceof ReadScreen);
        assertShows(game, 0);

        // Starting at 0, prev wraps to 9, next wraps 9 back to 0, and two more nexts reach 2.
        game.tap("prev-button");
        assertShows(game, 9);
        game.tap("next-button");
        assertShows(game, 0);
        game.tap("next-button");
        game.tap("next-button");
        assertShows(game, 2);

        // The list is cleared first, so the peek below can only see a sound played by the cloud
        // tap.
        GameHarness.played.clear();
        game.tap("cloud");
        assertEquals("num_2", GameHarness.played.peek());

        game.key(Input.Keys.BACK);
        assertTrue(game.screen() instanceof HomeScreen);
    }

    /**
     * Counts how many of icons i1 to i9 are visible, so digit 0 expects none and digit 9 expects
     * all nine; the sound check reads the last entry of played, so the latest step must have
     * played num_ followed by the digit.
     */
    private static void assertShows(GameHarness game, int digit) {
        assertEquals("" + digit, ((Label) game.find("title")).getText().toString());
        assertEquals("num_" + digit, GameHarness.played.peek());
        int visible = 0;
        for (int i = 1; i <= 9; i++) {
            visible += game.find("i" + i).isVisible() ? 1 : 0;
        }
        assertEquals(digit, visible);
    }
}
