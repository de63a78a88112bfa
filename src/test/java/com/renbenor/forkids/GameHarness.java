/*
 * Runs the real Core on the test thread with libGDX's headless backend, with GL, graphics and
 * audio replaced by Mockito mocks made once per JVM. Each harness clears stored preferences and
 * recorded sounds, seeds the random generator, and creates Core with itself as native interface,
 * so every message Core sends is kept in messages and params. Tests drive the game through tap,
 * drag and key, which feed the current screen's stage in screen coordinates, and through play,
 * which runs posted runnables and renders frame by frame. Music ends only when endSplashMusic
 * fires the listener the music mock stored.
 */
package com.renbenor.forkids;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.renbenor.forkids.common.NativeInterface;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.security.Permission;

import ua.com.integer.dde.res.screen.AbstractScreen;

/**
 * Runs the game on the test thread: a headless application with a mocked GL and graphics, sounds
 * that record their plays, and a native interface that records its messages.
 */
public class GameHarness implements NativeInterface {
    /**
     * Both the length of each frame in play and the delta time the mocked graphics report, so
     * timers inside the game advance by this much per render.
     */
    public static final float STEP = 0.05f;

    /**
     * Static so the headless application and the mocks are set up once and shared by every harness
     * in the JVM; later constructors skip the setup.
     */
    private static HeadlessApplication app;
    /**
     * Holds the completion listener of the music mock made last, overwritten by each new music
     * that sets one.
     */
    private static Music.OnCompletionListener musicEnd;
    /**
     * Static because the sound mocks are made once in setUpGdx and add to this list; each
     * constructor clears it. Names are file names without extension, latest last.
     */
    public static final Array<String> played = new Array<String>();

    public final Array<String> messages = new Array<String>();
    public final Array<ObjectMap<String, Object>> params = new Array<ObjectMap<String, Object>>();
    public final Core core;

    /** A new game on fresh preferences, showing the splash. */
    public GameHarness() {
        setUpGdx();
        played.clear();
        // A fixed seed makes the game's MathUtils draws repeat from run to run.
        MathUtils.random.setSeed(7);
        // Clearing and flushing the preferences before Core is built makes each harness start as a
        // first launch.
        Gdx.app.getPreferences("hupptech.numbers").clear();
        Gdx.app.getPreferences("hupptech.numbers").flush();
        core = new Core(this);
        // The harness calls create itself, since the headless application runs an empty listener;
        // create builds Settings and shows the splash screen.
        core.create();
    }

    /** A new game taken past the splash to the home screen. */
    public static GameHarness atHome() {
        GameHarness game = new GameHarness();
        game.endSplashMusic();
        return game;
    }

    private static void setUpGdx() {
        if (app != null) {
            return;
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // Preferences are external files, found from the home folder: point them at target/.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
        // The listener is empty; Core is never handed to the application and is rendered only by
        // play.
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);

        // GL handles come back as 1 and shader compile and link statuses as success, so classes
        // that build shaders and buffers, like ShapeRenderer, can be made without a GPU.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writes 1 into the first slot of the IntBuffer passed as the third argument, the status
        // the caller reads back.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = gl;
        Gdx.gl20 = gl;

        Graphics graphics = mock(Graphics.class);
        // The same 800 by 480 size as the desktop window, so layouts and the screen-to-stage
        // mapping match it.
        when(graphics.getWidth()).thenReturn(800);
        when(graphics.getHeight()).thenReturn(480);
        when(graphics.getBackBufferWidth()).thenReturn(800);
        when(graphics.getBackBufferHeight()).thenReturn(480);
        when(graphics.getDeltaTime()).thenReturn(STEP);
        Gdx.graphics = graphics;

        Audio audio = mock(Audio.class);
        // Every sound records its file's name without extension each time play is called, and play
        // returns id 1.
        when(audio.newSound(any())).thenAnswer(call -> {
            String name = ((FileHandle) call.getArgument(0)).nameWithoutExtension();
            Sound sound = mock(Sound.class);
            when(sound.play()).thenAnswer(play -> {
                played.add(name);
                return 1L;
            });
            return sound;
        });
        when(audio.newMusic(any())).thenAnswer(call -> {
            Music music = mock(Music.class);
            // Keeps the listener given to setOnCompletionListener so endSplashMusic can fire it.
            doAnswer(set -> musicEnd = set.getArgument(0)).when(music).setOnCompletionListener(any());
            return music;
        });
        Gdx.audio = audio;
    }

    @Override
    public void messageReceived(String name, ObjectMap<String, Object> params) {
        messages.add(name);
        this.params.add(params);
    }

    public int count(String message) {
        int result = 0;
        for (String name : messages) {
            result += name.equals(message) ? 1 : 0;
        }
        return result;
    }

    /** Presses a mode button on the home screen twice, closing the review dialog in between. */
    public void openPastReview(String mode) {
        tap(mode);
        // Tapping the dialog's root closes the dialog before the second press.
        tap("dialog-root");
        tap(mode);
    }

    public String title(String group) {
        // Finds the named group on the current screen, then its child named title, cast to Label;
        // an exception follows when the actor is missing or of another type.
        return ((Label) ((Group) find(group)).findActor("title")).getText().toString();
    }

    public void endSplashMusic() {
        // Fires the latest music's end with no music object, then plays 0.2 s so whatever the end
        // posted or scheduled runs.
        musicEnd.onCompletion(null);
        play(0.2f);
    }

    /** Renders frames for this many seconds of play, running what timers posted. */
    public void play(float seconds) {
        // Loops while time is below seconds, about seconds / STEP frames: 6 seconds gives 120,
        // give or take one from float rounding as time is summed.
        for (float time = 0; time < seconds; time += STEP) {
            // Runnables posted with Gdx.app.postRunnable run before each render, as the
            // application's own loop would run them.
            app.executeRunnables();
            core.render();
        }
    }

    public AbstractScreen screen() {
        return (AbstractScreen) core.getScreen();
    }

    public Actor find(String name) {
        return screen().findByName(name);
    }

    public void tap(String name) {
        tap(find(name));
    }

    /** A touch down and up at the actor's centre, through the stage. */
    public void tap(Actor actor) {
        // Aims at the centre of the actor in its own coordinates, then maps that to screen
        // coordinates, which the stage maps back when touched.
        Vector2 point = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        Stage stage = screen().getStage();
        // Pointer 0 and button 0 is the first touch, or the left mouse button.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /** Presses down on one actor's centre, drags to another's and lets go there. */
    public void drag(Actor from, Actor to) {
        Vector2 start = toScreen(from, from.getWidth() / 2, from.getHeight() / 2);
        Vector2 end = toScreen(to, to.getWidth() / 2, to.getHeight() / 2);
        Stage stage = screen().getStage();
        stage.touchDown((int) start.x, (int) start.y, 0, 0);
        // One drag event at the midpoint and one at the end, so listeners that track drags see
        // movement before the release.
        stage.touchDragged((int) ((start.x + end.x) / 2), (int) ((start.y + end.y) / 2), 0);
        stage.touchDragged((int) end.x, (int) end.y, 0);
        stage.touchUp((int) end.x, (int) end.y, 0, 0);
    }

    public void key(int keycode) {
        screen().getStage().keyDown(keycode);
    }

    /** Presses the key and returns the status the game passed to System.exit, or null. */
    @SuppressWarnings("removal")
    public Integer exitStatusOnKey(int keycode) {
        // A one-element array lets the anonymous manager store the code.
        final Integer[] status = {null};
        // The manager allows every other permission and stops only System.exit, recording its code
        // and throwing instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            key(keycode);
        } catch (RuntimeException exited) {
            // A runtime exception with no exit recorded is a real failure and is passed on; one
            // thrown after an exit is swallowed.
            if (status[0] == null) {
                throw exited;
            }
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    private Vector2 toScreen(Actor actor, float x, float y) {
        // Local to stage coordinates, then stage to screen, where y grows downward from the top.
        return screen().getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }
}
