package com.torrovia.doorbellphone.callback;

/**
 * Outcome of an image upload: whether it succeeded and the stored file's id.
 */
public interface UploadStatusListener {
    void statusListerner(boolean upLoadSuccess, String fileName);
}
