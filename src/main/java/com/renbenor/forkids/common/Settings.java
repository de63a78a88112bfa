/*
 * Keeps app state in a libGDX Preferences store: a first-launch flag, a play counter and a file
 * list saved as JSON. Each write method flushes right away, so the value persists without a
 * separate save call.
 */
package com.renbenor.forkids.common;

import com.renbenor.forkids.remote.FileList;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import ua.com.integer.dde.util.JsonWorker;

public class Settings {
    private static final String PLAY_COUNT = "play-count";
    private static final String IS_FIRST_LAUNCH = "first-launch";
    private static final String XWALK_FILE_LIST = "xwalk-file-list";
    private static final String SETS_NAME = "hupptech.numbers";

    private Preferences prefs;

    public Settings() {
        this.prefs = Gdx.app.getPreferences(SETS_NAME);
    }

    public FileList getXwalkFilelist() {
        String jsonFilelist = this.prefs.getString(XWALK_FILE_LIST, "");
        // The empty-string default means no list has been saved, and it yields null instead of
        // being parsed.
        return jsonFilelist.equals("") ? null : FileList.fromJson(jsonFilelist);
    }

    public void saveXwalkFilelist(FileList list) {
        String jsonContentToSave = JsonWorker.JSON.toJson(list);
        this.prefs.putString(XWALK_FILE_LIST, jsonContentToSave);
        this.prefs.flush();
    }

    public void launched(){
        this.prefs.putBoolean(IS_FIRST_LAUNCH, false);
        this.prefs.flush();
    }

    public boolean isFirstLaunch(){
        // Defaults to true, so every check reports a first launch until launched() has been
        // called.
        return this.prefs.getBoolean(IS_FIRST_LAUNCH, true);
    }

    /**
     * A missing count reads as 0, here as in increasePlayCount.
     */
    public int getPlayCount(){
        return this.prefs.getInteger(PLAY_COUNT, 0);
    }

    public void increasePlayCount(){
        int currentPlayCount = this.prefs.getInteger(PLAY_COUNT, 0);
        // The pre-increment stores the new count, so a stored 3 becomes 4.
        this.prefs.putInteger(PLAY_COUNT, ++currentPlayCount);
        this.prefs.flush();
    }

}
