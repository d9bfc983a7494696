/*
 * Two argument-free callbacks, success and fail, that pass no result data.
 */
package com.garleno.zzwcamera.iface;

public interface SavePicToSdCardListener {
    void success();
    void fail();
}
