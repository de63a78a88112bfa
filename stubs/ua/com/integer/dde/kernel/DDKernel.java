// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.kernel;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.integer.dde.res.screen.AbstractScreen;

/** The game's kernel: makes each screen once, on first use, and shows it. */
public abstract class DDKernel extends Game {
    private static DDKernel instance;
    private final ObjectMap<Class<?>, AbstractScreen> screens = new ObjectMap<Class<?>, AbstractScreen>();

    public DDKernel() {
        instance = this;
    }

    public static DDKernel getInstance() {
        return instance;
    }

    public <T extends AbstractScreen> T getScreen(Class<T> type) {
        AbstractScreen screen = screens.get(type);
        if (screen == null) {
            try {
                screen = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new GdxRuntimeException("Cannot create " + type.getName(), e);
            }
            screens.put(type, screen);
        }
        return type.cast(screen);
    }

    public void showScreen(Class<? extends AbstractScreen> type) {
        setScreen(getScreen(type));
    }
}
