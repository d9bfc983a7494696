package com.torrovia.doorbellphone.callback;

import java.util.List;

/**
 * Receives the image urls looked up for a list of image ids, in the order of the ids.
 */
public interface ImageUrlCallback {
    void result(List<String> urls);
}
