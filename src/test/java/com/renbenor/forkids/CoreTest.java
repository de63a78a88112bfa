/*
 * Checks the start of the game through GameHarness: the splash stays up through play until its
 * music ends, then home shows and the banner message is the latest sent; escape on the splash
 * exits with status 0.
 */
package com.renbenor.forkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.screen.home.HomeScreen;
import com.renbenor.forkids.screen.splash.SplashScreen;
import com.badlogic.gdx.Input;

import org.junit.Test;

public class CoreTest {

    @Test
    public void startShowsTheSplashAndItsMusicsEndShowsHome() {
        GameHarness game = new GameHarness();
        assertTrue(game.screen() instanceof SplashScreen);

        // Six seconds of play alone does not leave the splash.
        game.play(6f);
        assertTrue(game.screen() instanceof SplashScreen);

        game.endSplashMusic();
        assertTrue(game.screen() instanceof HomeScreen);
        assertEquals("show-admob-banner", game.messages.peek());
    }

    @Test
    public void escapeOnTheSplashEndsTheProgram() {
        assertEquals(Integer.valueOf(0), new GameHarness().exitStatusOnKey(Input.Keys.ESCAPE));
    }
}
