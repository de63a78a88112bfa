/*
 * Opens the exercise mode past the review dialog and checks both tasks: Minimum shows the
 * find_smallest image and only the smallest balloon wins, Maximum shows find_largest and only the
 * largest wins. Wrong balloons play wrong, the right one plays yupi, and the popup then leads
 * home.
 */
package com.renbenor.forkids.screen.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import ua.com.integer.dde.res.screen.AbstractScreen;

public class ExerciseScreenTest {

    @Test
    public void theChosenTaskDecidesWhichBalloonWins() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("exercise");
        assertEquals("Minimum", game.title("center-button"));
        assertEquals("Maximum", game.title("bottom-button"));
        game.tap("center-button");
        assertTask(game, "find_smallest");
        game.play(1f);
        tapBalloons(game, false);

        // Back leaves the exercise for the choice screen, where bottom-button picks Maximum.
        game.key(Input.Keys.BACK);
        game.tap("bottom-button");
        assertTask(game, "find_largest");
        tapBalloons(game, true);
        game.play(4.5f);
        assertTrue(game.find("popup-root").isVisible());

        game.tap("home-button");
        assertTrue(game.screen() instanceof HomeScreen);
    }

    private static void assertTask(GameHarness game, String region) {
        assertTrue(game.screen() instanceof ExerciseScreen);
        TextureRegionDrawable task = (TextureRegionDrawable) ((Image) game.find("task-label")).getDrawable();
        // assertSame wants the very region from the exercise-screen atlas, not an equal copy.
        assertSame(AbstractScreen.getRegion("exercise-screen", region), task.getRegion());
    }

    /** Taps the two wrong balloons, each playing wrong, then the right one. */
    private static void tapBalloons(GameHarness game, boolean largest) {
        int best = 1;
        for (int i = 2; i <= 3; i++) {
            int value = Integer.parseInt(game.title("balloon-" + i));
            int bestValue = Integer.parseInt(game.title("balloon-" + best));
            // Keeps the balloon with the best value so far: with 5, 2, 8 and largest, best stays 1
            // at balloon 2 and becomes 3 at balloon 3. Equal values keep the earlier balloon.
            best = (largest ? value > bestValue : value < bestValue) ? i : best;
        }
        for (int i = 1; i <= 3; i++) {
            if (i != best) {
                // Every other balloon is tapped first and must play wrong, before the best one
                // plays yupi.
                game.tap("balloon-" + i);
                assertEquals("wrong", GameHarness.played.peek());
            }
        }
        game.tap("balloon-" + best);
        assertEquals("yupi", GameHarness.played.peek());
    }
}
