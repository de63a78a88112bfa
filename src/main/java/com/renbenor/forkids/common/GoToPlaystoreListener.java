/*
 * Turns a click into a "go-to-playstore" message for the native side, with the package name given
 * at construction stored under "package-name".
 */
package com.renbenor.forkids.common;

import com.renbenor.forkids.Core;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

public class GoToPlaystoreListener extends ClickListener {

    private String packageName;

    public GoToPlaystoreListener(final String packageName) {
        super();
        this.packageName = packageName;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A new map is built on each click rather than shared between clicks.
        ObjectMap<String, Object> params = new ObjectMap<String, Object>();
        params.put("package-name", this.packageName);
        Core.getInstance().getNativeInterface().messageReceived("go-to-playstore", params);
    }
}
