/*
 * Receives download events: start, failure with its cause, or the finished file.
 */
package com.torrovia.doorbellphone.util.download;

import java.io.File;

public interface DownloadCallback {
    void onStart();
    void onError(Throwable t);
    void onSuccess(File file);
}
