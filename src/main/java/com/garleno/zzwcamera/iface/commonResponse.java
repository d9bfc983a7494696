/*
 * Callback pair: success carries an error code and message as strings, failure only a message.
 */
package com.garleno.zzwcamera.iface;

public interface commonResponse {
    void CallBackSuccess(String errorcode, String errormsg);
    void CallBackFail(String errormsg);
}
