// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.extension.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.util.JsonWorker;

public class Actors {
    private static final Actors instance = new Actors();

    public static Actors getInstance() {
        return instance;
    }

    /** Reads the layout data/ui/NAME.json: a list of actors. */
    @SuppressWarnings("unchecked")
    public Array<ActorConfig> getConfig(String name) {
        return JsonWorker.JSON.fromJson(Array.class, ActorConfig.class, Gdx.files.internal("data/ui/" + name + ".json"));
    }
}
