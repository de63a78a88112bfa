/*
 * Opens the pattern game's sequence screen from home and checks its drag and drop. One of the four
 * slots v1 to v4 has a hidden title, and the right piece is the one among the three drag pieces
 * whose title matches that slot's title. A wrong drop plays the wrong sound, returns the piece to
 * its x and leaves the title hidden. The right drop reveals the title, and after some play a popup
 * shows; that popup is hidden again when the screen is reopened from home.
 */
package com.renbenor.forkids.screen.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;

public class SequenceScreenTest {

    @Test
    public void aWrongDropSlidesBackAndTheRightOneRevealsTheTerm() {
        GameHarness game = GameHarness.atHome();
        game.openPastReview("pattern");
        game.tap("bottom-button");
        assertTrue(game.screen() instanceof SequenceScreen);
        assertTrue(GameHarness.played.contains("drag_and_drop_the_number_to_complete_the_pattern", false));

        // If more than one slot had a hidden title, the last one found would become the target;
        // its expected value is read from its title even though that title is not visible.
        Group hidden = null;
        for (int i = 1; i <= 4; i++) {
            if (!((Group) game.find("v" + i)).findActor("title").isVisible()) {
                hidden = (Group) game.find("v" + i);
            }
        }
        String value = game.title(hidden.getName());
        Actor right = null;
        Actor wrong = null;
        // Every piece that does not match counts as wrong, so if several pieces fail to match, the
        // last one is used.
        for (int i = 1; i <= 3; i++) {
            if (game.title("drag-" + i).equals(value)) {
                right = game.find("drag-" + i);
            } else {
                wrong = game.find("drag-" + i);
            }
        }

        float x = wrong.getX();
        game.drag(wrong, hidden);
        // The x position is compared after 0.3 seconds of play, within half a unit, so the piece
        // must be back by then.
        game.play(0.3f);
        assertEquals("wrong", GameHarness.played.peek());
        assertEquals(x, wrong.getX(), 0.5f);
        assertFalse(hidden.findActor("title").isVisible());

        game.drag(right, hidden);
        assertTrue(hidden.findActor("title").isVisible());
        // The popup is checked only after 3.2 seconds of play, so the test allows it to appear
        // some time after the reveal.
        game.play(3.2f);
        assertTrue(game.find("popup-root").isVisible());

        game.tap("home-button");
        assertTrue(game.screen() instanceof HomeScreen);
        game.tap("pattern");
        game.tap("bottom-button");
        assertTrue(game.screen() instanceof SequenceScreen);
        assertFalse(game.find("popup-root").isVisible());
    }
}
