// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.util;

import com.badlogic.gdx.utils.Json;

public class JsonWorker {
    public static final Json JSON = new Json();
}
