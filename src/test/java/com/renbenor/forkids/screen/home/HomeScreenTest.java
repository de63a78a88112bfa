/*
 * Checks the home screen's rules through GameHarness: when the review dialog appears and what its
 * buttons send, how back closes a dialog before exiting, how often coming home sends the
 * interstitial, that the no-ads button hides only after Core reports the purchase, and how the
 * other-games buttons cycle their frames and send store messages with package names. It also
 * checks that saving a file list in Settings makes Core report xwalk as loaded.
 */
package com.renbenor.forkids.screen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renbenor.forkids.GameHarness;
import com.renbenor.forkids.remote.FileList;
import com.renbenor.forkids.screen.choose.ChooseScreen;
import com.renbenor.forkids.screen.math.MathScreen;
import com.renbenor.forkids.screen.read.ReadScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import ua.com.integer.dde.res.screen.AbstractScreen;

public class HomeScreenTest {

    @Test
    public void reviewDialogComesOnTheFirstPressAndEveryFourthThenModesOpen() {
        GameHarness game = GameHarness.atHome();
        Group dialog = (Group) game.find("dialog-root");

        game.tap("math");
        assertTrue(game.screen() instanceof HomeScreen);
        // The first mode press opens the dialog instead of the mode.
        assertTrue(dialog.isVisible());
        game.tap(dialog.findActor("share-button"));
        assertEquals(1, game.count("share"));
        assertFalse(dialog.isVisible());

        // The second press opens math's choice screen, plays its prompt and sends the banner
        // message.
        game.tap("math");
        assertTrue(game.screen() instanceof ChooseScreen);
        assertTrue(GameHarness.played.contains("select_math_operation", false));
        assertEquals("show-admob-banner", game.messages.peek());
        assertEquals("Add", game.title("center-button"));
        assertEquals("Subtract", game.title("bottom-button"));
        game.tap("center-button");
        assertTrue(game.screen() instanceof MathScreen);
        assertEquals("+", game.title("sign"));

        game.tap("home-button");
        game.tap("read");
        assertTrue(game.screen() instanceof ReadScreen);
        game.tap("home-button");
        game.tap("count");
        game.tap("home-button");
        // write is the fifth press, four after the first; the dialog comes again and the screen
        // stays home.
        game.tap("write");
        assertTrue(game.screen() instanceof HomeScreen);
        assertTrue(dialog.isVisible());
        game.tap(dialog.findActor("review-button"));
        assertEquals(1, game.count("review"));
        assertFalse(dialog.isVisible());
    }

    @Test
    public void backClosesTheOpenDialogFirstThenEndsTheProgram() {
        GameHarness game = GameHarness.atHome();
        game.tap("read");
        // With the read dialog open, back closes it and no exit status is recorded.
        assertEquals(null, game.exitStatusOnKey(Input.Keys.BACK));
        assertFalse(game.find("dialog-root").isVisible());
        assertTrue(game.screen() instanceof HomeScreen);
        // With no dialog left, back exits with status 0.
        assertEquals(Integer.valueOf(0), game.exitStatusOnKey(Input.Keys.BACK));
    }

    @Test
    public void comingBackHomeSendsTheInterstitialOnFirstLaunchOnceThenAfterTwoPresses() {
        GameHarness game = GameHarness.atHome();
        // Set after reaching home, so the first return home sees play-count 1.
        Gdx.app.getPreferences("hupptech.numbers").putInteger("play-count", 1);

        game.tap("read");
        game.tap("home-button");
        assertEquals(1, game.count("show-interstitial"));
        game.tap("read");
        game.tap("home-button");
        assertEquals(2, game.count("show-interstitial"));
        // The first two returns home each send one interstitial; this third return sends none.
        game.tap("read");
        game.tap("home-button");
        assertEquals(2, game.count("show-interstitial"));
    }

    @Test
    public void removeAdsHidesItsButtonOnlyOnceCoreReportsThePurchase() {
        GameHarness game = GameHarness.atHome();
        game.tap("no-ads-button");
        assertEquals("remove-ads", game.messages.peek());
        game.play(0.5f);
        // Sending remove-ads alone does not hide the button, even after 0.5 s of play.
        assertTrue(game.find("no-ads-button").isVisible());

        // The button hides within 0.2 s only once Core reports the purchase.
        game.core.setAdsRemoved(true);
        game.play(0.2f);
        assertFalse(game.find("no-ads-button").isVisible());
    }

    @Test
    public void otherGamesLightInTurnAndOpenTheirStorePages() {
        GameHarness game = GameHarness.atHome();
        String[] buttons = {"animal-numbers-button", "animal-alphabet-button", "farm-game-button", "button-4"};
        String[] packages = {"air.com.nar.farmanimals", "com.animalalphabet.forkids", "air.com.nar.numbers", "air.com.nar.wildanimals"};
        for (int i = 0; i < 4; i++) {
            game.tap(buttons[i]);
            assertEquals("go-to-playstore", game.messages.peek());
            // Each button sends go-to-playstore with its package under "package-name", in the
            // paired order of the two arrays.
            assertEquals(packages[i], game.params.peek().get("package-name"));
        }

        game.play(0.8f);
        // After 0.8 s the first button shows its -1 frame while the second still shows -0; 0.8 s
        // later the second has turned.
        assertSame(AbstractScreen.getRegion("main-menu", "home_animal_numbers-1"), region(game, buttons[0]));
        assertSame(AbstractScreen.getRegion("main-menu", "home_animal_alphabet-0"), region(game, buttons[1]));
        game.play(0.8f);
        assertSame(AbstractScreen.getRegion("main-menu", "home_animal_alphabet-1"), region(game, buttons[1]));
        // Eight steps of 0.7 s, each a frame longer at this frame rate, bring the first back off.
        game.play(4.7f);
        assertSame(AbstractScreen.getRegion("main-menu", "home_animal_numbers-0"), region(game, buttons[0]));

        game.tap("kid-games");
        assertEquals("open-kid-games", game.messages.peek());
        // Xwalk reads as loaded only once Settings holds a saved file list, which reads back with
        // the same files.
        assertFalse(game.core.isXwalkLibLoaded());
        FileList list = new FileList();
        list.files.add("xwalk.apk");
        game.core.getSets().saveXwalkFilelist(list);
        assertTrue(game.core.isXwalkLibLoaded());
        assertEquals(list.files, game.core.getSets().getXwalkFilelist().files);

        game.tap("math");
        game.tap("dialog-root");
        game.tap("math");
        // Past the dialog, math's choice screen has a top-button that opens the store page with a
        // referrer after the package name.
        game.tap("top-button");
        assertEquals("go-to-playstore", game.messages.peek());
        assertTrue(((String) game.params.peek().get("package-name")).startsWith("air.com.nar.farmanimals&referrer="));
    }

    private static TextureRegion region(GameHarness game, String image) {
        return ((TextureRegionDrawable) ((Image) game.find(image)).getDrawable()).getRegion();
    }
}
