/*
 * Starts the game on the desktop in an 800 by 480 window, giving Core a desktop native interface
 * to take the messages Core sends to the platform.
 */
package com.renbenor.forkids.desktop;

import com.renbenor.forkids.Core;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Numbers for kids");
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new Core(new DesktopNativeInterface()), config);
    }
}
