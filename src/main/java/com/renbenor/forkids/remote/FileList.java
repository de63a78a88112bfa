package com.renbenor.forkids.remote;

import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.util.JsonWorker;

/**
 * The files downloaded to the device, as Settings saves them.
 */
public class FileList {

    /**
     * Starts empty rather than null, so a list built in code holds no files until some are added.
     */
    public Array<String> files = new Array<String>();

    public static FileList fromJson(String json) {
        return JsonWorker.JSON.fromJson(FileList.class, json);
    }
}
