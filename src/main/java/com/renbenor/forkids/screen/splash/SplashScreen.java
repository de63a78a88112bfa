/*
 * Shows an animated splash: the images one, two and three drop from above the top edge at
 * staggered delays, then the app name fades in at the top right. The screen switches to HomeScreen
 * only when the splash music finishes. The atlas loaded in the constructor supplies every region
 * and is released in dispose.
 */
package com.renbenor.forkids.screen.splash;

import com.renbenor.forkids.common.ImageUtils;
import com.renbenor.forkids.screen.home.HomeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenEvent;
import ua.com.integer.dde.res.screen.ScreenListener;

public class SplashScreen extends AbstractScreen {
    /**
     * Owns the textures behind all five regions, so they stay valid only until dispose.
     */
    private TextureAtlas splashAtlas;
    private TextureRegion backgroundRegion;
    private TextureRegion one;
    private TextureRegion two;
    private TextureRegion three;
    private TextureRegion appName;

    public SplashScreen() {
        loadAtlasParts();
        initBackground();
        initScreenEventListener();
    }

    private void initScreenEventListener() {
        addScreenEventListener(new ScreenListener() {
            @Override
            public void eventHappened(AbstractScreen screen, ScreenEvent event) {
                switch (event) {
                    case SHOW:
                        startMusic();
                        launchNumbers();
                        break;
                    case BACK_OR_ESCAPE_PRESSED:
                        // Back or Escape ends the whole process rather than changing screen.
                        System.exit(0);
                        break;
                }
            }
        });
    }

    private void startMusic() {
        // A new Music is created on every SHOW; switching to home happens only when it finishes
        // playing, and it is released then.
        final Music splash = Gdx.audio.newMusic(Gdx.files.internal("data/splash.mp3"));
        splash.play();
        splash.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                splash.dispose();
                afterSplash(0.0f);
            }
        });
    }

    private void launchNumbers() {
        // x and the landing y are fractions of the screen size, and delays of 0, 1.5 and 3 seconds
        // cascade the digits down and to the right. On a 1000x600 screen, "two" lands at (250,
        // 270).
        launchNumber(one, Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.7f, 0);
        launchNumber(two, Gdx.graphics.getWidth() * 0.25f, Gdx.graphics.getHeight() * 0.45f, 1.5f);
        launchNumber(three, Gdx.graphics.getWidth() * 0.4f, Gdx.graphics.getHeight() * 0.2f, 3.0f);
        showAppNumberName(5.0f);
    }

    private void loadAtlasParts() {
        splashAtlas = new TextureAtlas("data/dde-atlases/images-1024/splash.pack");
        backgroundRegion = splashAtlas.findRegion("background");
        one = splashAtlas.findRegion("one");
        two = splashAtlas.findRegion("two");
        three = splashAtlas.findRegion("three");
        appName = splashAtlas.findRegion("number_app_name");
    }

    private void initBackground() {
        addActor(ImageUtils.background(backgroundRegion));
    }

    /**
     * Each image is square, 15% of the screen width on a side.
     */
    private void launchNumber(TextureRegion region, float x, float finalY, float delay) {
        Image image = ImageUtils.image(region);
        float imageSize = Gdx.graphics.getWidth() * 0.15f;
        image.setSize(imageSize, imageSize);
        image.getColor().a = 0;
        // Starts fully transparent, one image height above the top edge. It fades in over 0.5s
        // while sliding straight down to finalY over 1.5s, keeping its x.
        image.setPosition(x, Gdx.graphics.getHeight() + image.getHeight());
        image.addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(Actions.fadeIn(0.5f),
                Actions.moveTo(image.getX(), finalY, 1.5f))));
        addActor(image);
    }

    private void showAppNumberName(float delay) {
        Image appNameImage = ImageUtils.image(appName);
        // The box is half the width by 30% of the width. Scaling.fit keeps the region's aspect
        // ratio inside it, and the box sits flush with the top-right corner.
        appNameImage.setSize(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getWidth() * 0.3f);
        appNameImage.setScaling(Scaling.fit);
        appNameImage.getColor().a = 0;
        appNameImage.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.5f)));
        appNameImage.setPosition(Gdx.graphics.getWidth() - appNameImage.getWidth(), Gdx.graphics.getHeight() - appNameImage.getHeight());
        addActor(appNameImage);
    }

    private void afterSplash(float delay) {
        // The switch is queued as a stage action, so it runs during the stage's next update
        // instead of directly inside the music callback. With a delay of 0 it still waits for that
        // update.
        getStage().addAction(Actions.sequence(Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AbstractScreen.getKernel().showScreen(HomeScreen.class);
                    }
                })));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the atlas textures after the base screen's own cleanup.
        splashAtlas.dispose();
    }
}
