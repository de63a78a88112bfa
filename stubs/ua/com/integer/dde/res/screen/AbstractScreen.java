// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.res.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import ua.com.integer.dde.kernel.DDKernel;

/**
 * A screen on a stage in pixel coordinates, telling its listeners when it is shown, hidden or
 * left with Back or Escape.
 */
public class AbstractScreen implements Screen {
    private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private static final ObjectMap<String, TextureAtlas> atlases = new ObjectMap<String, TextureAtlas>();

    protected Batch batch;
    private final Stage stage;
    private final Array<ScreenListener> screenListeners = new Array<ScreenListener>();

    public AbstractScreen() {
        stage = new Stage(new ScreenViewport());
        batch = stage.getBatch();
        stage.getRoot().setSize(stage.getWidth(), stage.getHeight());
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
                    return false;
                }
                notifyAboutEvent(ScreenEvent.BACK_OR_ESCAPE_PRESSED);
                return true;
            }
        });
    }

    public static DDKernel getKernel() {
        return DDKernel.getInstance();
    }

    /** Loads data/sounds/NAME.mp3 on first use and keeps it. */
    public static Sound getSound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/" + name + ".mp3"));
            sounds.put(name, sound);
        }
        return sound;
    }

    public static TextureRegion getRegion(String atlasName, String regionName) {
        TextureAtlas atlas = atlases.get(atlasName);
        if (atlas == null) {
            atlas = new TextureAtlas(Gdx.files.internal("data/dde-atlases/images-1024/" + atlasName + ".pack"));
            atlases.put(atlasName, atlas);
        }
        return atlas.findRegion(regionName);
    }

    public Stage getStage() {
        return stage;
    }

    public Batch getBatch() {
        return batch;
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public Actor findByName(String name) {
        return stage.getRoot().findActor(name);
    }

    public void postTask(float delay, Runnable task) {
        stage.addAction(Actions.sequence(Actions.delay(delay), Actions.run(task)));
    }

    public void addScreenEventListener(ScreenListener listener) {
        screenListeners.add(listener);
    }

    public void removeScreenEventListener(ScreenListener listener) {
        screenListeners.removeValue(listener, true);
    }

    public Array<ScreenListener> getScreenListeners() {
        return screenListeners;
    }

    /** Works on a copy, so a listener may add or remove listeners while it runs. */
    public void notifyAboutEvent(ScreenEvent event) {
        for (ScreenListener listener : screenListeners.toArray(ScreenListener.class)) {
            listener.eventHappened(this, event);
        }
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        notifyAboutEvent(ScreenEvent.SHOW);
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(Color.BLACK);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        stage.getRoot().setSize(stage.getWidth(), stage.getHeight());
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        notifyAboutEvent(ScreenEvent.HIDE);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
