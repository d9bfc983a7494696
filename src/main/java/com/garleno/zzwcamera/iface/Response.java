/*
 * Callback pair returning either a result Object or an SDKCommonDef.ErrorCode on failure.
 */
package com.garleno.zzwcamera.iface;

import com.norvivik.SDKCommonDef;

public interface Response {
    void CallBackSuccess(Object data);
    void CallBackFail(SDKCommonDef.ErrorCode code);
}
