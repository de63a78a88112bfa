/*
 * Removes from a screen the first UiConfigurator whose target is the given actor, leaving the
 * screen's other listeners in place.
 */
package com.renbenor.forkids.common;

import com.badlogic.gdx.scenes.scene2d.Actor;

import ua.com.integer.dde.extension.ui.UiConfigurator;
import ua.com.integer.dde.res.screen.AbstractScreen;
import ua.com.integer.dde.res.screen.ScreenListener;

public class ScreenUtils {

    public static void removeScreenListener(AbstractScreen screen, Actor actor) {
        // The removal happens after the loop, so the listener collection is not changed while it
        // is being iterated.
        ScreenListener toRemove = null;
        for(ScreenListener listener : screen.getScreenListeners()) {
            if(listener instanceof UiConfigurator) {
                UiConfigurator configurator = (UiConfigurator) listener;
                if(configurator.getTarget() == actor) {
                    toRemove = configurator;
                    break;
                }
            }
        }
        if (toRemove != null) {
            screen.removeScreenEventListener(toRemove);
        }
    }

}
