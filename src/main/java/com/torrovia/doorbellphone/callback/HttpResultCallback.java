package com.torrovia.doorbellphone.callback;

import com.garleno.zzwcamera.net.body.response.CommonBean;

/**
 * Result of a request to the intercom server: the parsed reply, or faile when none came back.
 * NHttpResponseHandlerCallBack implements it and forwards to a wrapped instance after checking
 * the reply's error code.
 */
public interface HttpResultCallback<T extends CommonBean> {
    void success(T bean);

    void faile();
}
