// Stand-in for the platform's store, share, ad, kid-games and billing services on the desktop:
// it only logs each message. The remove-ads purchase is answered unpaid, so the ads stay.
package com.renbenor.forkids.desktop;

import com.renbenor.forkids.common.NativeInterface;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public class DesktopNativeInterface implements NativeInterface {

    @Override
    public void messageReceived(String name, ObjectMap<String, Object> params) {
        Gdx.app.log("NativeInterface", name + " " + params);
        if (name.equals("remove-ads")) {
            Gdx.app.log("NativeInterface", "remove-ads: unpaid, the ads stay");
        }
    }
}
