/*
 * Callbacks for an operation's percent progress and its final success or failure message.
 */
package com.renbenor.forkids.remote;

public interface OperationListener {
    void finished(String message);
    void progress(int percent);
    void failed(String message);
}
