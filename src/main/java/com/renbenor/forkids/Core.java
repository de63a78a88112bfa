package com.renbenor.forkids;

import com.renbenor.forkids.common.NativeInterface;
import com.renbenor.forkids.common.Settings;
import com.renbenor.forkids.screen.splash.SplashScreen;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.integer.dde.kernel.DDKernel;

/**
 * The game's kernel: holds the platform's native interface and the settings, and starts with the
 * splash screen.
 */
public class Core extends DDKernel {

    /**
     * The last Core constructed. The static showAdmobBanner reaches the native interface through
     * it, so a Core must be built before it is called.
     */
    private static Core instance;

    private final NativeInterface nativeInterface;
    private Settings sets;
    private boolean adsRemoved;

    public Core(final NativeInterface nativeInterface) {
        super();
        this.nativeInterface = nativeInterface;
        instance = this;
    }

    public static Core getInstance() {
        return instance;
    }

    @Override
    public void create() {
        // Settings is made here, not in the constructor, so getSets returns null and
        // isXwalkLibLoaded throws until create has run.
        sets = new Settings();
        showScreen(SplashScreen.class);
    }

    public NativeInterface getNativeInterface() {
        return nativeInterface;
    }

    public Settings getSets() {
        return sets;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    /**
     * Called by the platform once the remove-ads purchase is confirmed.
     */
    public void setAdsRemoved(final boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public boolean isXwalkLibLoaded() {
        return sets.getXwalkFilelist() != null;
    }

    public static void showAdmobBanner(final boolean show) {
        showAdmobBanner(show, new ObjectMap<String, Object>());
    }

    /**
     * Sends "show-admob-banner" with "show" set to whether the banner is wanted, beside the
     * given parameters.
     */
    public static void showAdmobBanner(final boolean show, final ObjectMap<String, Object> params) {
        // The caller's map is changed: "show" is put into it, replacing any earlier value under
        // that key.
        params.put("show", show);
        instance.getNativeInterface().messageReceived("show-admob-banner", params);
    }
}
