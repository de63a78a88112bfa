/*
 * Plain holder for a remote URL, a local folder path and a logging flag, all set directly as
 * public fields.
 */
package com.renbenor.forkids.remote;

public class Config {

    public String remoteURL;
    public String localFolder;
    public boolean logEnabled;

    public Config() {
        super();
    }

    public Config(final String localFolder, final String remoteURL) {
        super();
        this.localFolder = localFolder;
        this.remoteURL = remoteURL;
    }
}
