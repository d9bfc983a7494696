package com.torrovia.doorbellphone.callback;

/**
 * Outcome of a task that returns no data: the app download, the community config sync, a door
 * opening.
 */
public interface ResultCallback {
    void success();

    void faile();
}
