/*
 * Callback through which game code sends a named message with a parameter map.
 */
package com.renbenor.forkids.common;

import com.badlogic.gdx.utils.ObjectMap;

public interface NativeInterface {

    void messageReceived(String name, ObjectMap<String, Object> params);

}
