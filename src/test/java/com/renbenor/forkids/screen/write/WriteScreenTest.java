/*
 * Opens the write screen and checks that the trace instruction plays and that a drag from the
 * title to the next button records one stroke. It also checks that next and prev change the digit,
 * wrapping from 0 to 9 and clearing the strokes, and that Escape returns home.
 */
package com.renbenor.forkids.screen.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

public class WriteScreenTest {

    @Test
    public void dragLeavesATraceAndTheDigitsWrap() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("write");
        WriteScreen screen = (WriteScreen) game.screen();
        assertTrue(GameHarness.played.contains("trace_the_numbers", false));
        assertEquals("0", title(game));
        assertEquals(0, screen.strokes.size);

        // The drag ends over the next button but is still expected to record a stroke; the 0.1
        // seconds of play run before the test checks for one stroke with three entries.
        game.drag(game.find("title"), game.find("next-button"));
        game.play(0.1f);
        assertEquals(1, screen.strokes.size);
        assertEquals(3, screen.strokes.first().size);

        game.tap("next-button");
        assertEquals("1", title(game));
        assertEquals(0, screen.strokes.size);

        // Starting at 1, the first prev goes to 0 and the second wraps to 9.
        game.tap("prev-button");
        game.tap("prev-button");
        assertEquals("9", title(game));

        game.key(Input.Keys.ESCAPE);
        assertTrue(game.screen() instanceof HomeScreen);
    }

    private String title(GameHarness game) {
        return ((Label) game.find("title")).getText().toString();
    }
}
