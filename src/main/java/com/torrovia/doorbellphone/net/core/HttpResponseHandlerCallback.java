/*
 * Callback that forwards each success and failure unchanged to the callback given at construction,
 * keeping the same CommonBean subtype; a null wrapped callback makes either call throw.
 */
package com.torrovia.doorbellphone.net.core;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public class HttpResponseHandlerCallback<T extends CommonBean> implements ResponseCallback<T> {

    private ResponseCallback<T> responseCallback;

    public HttpResponseHandlerCallback(ResponseCallback<T> responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void fail() {
        responseCallback.fail();
    }

    @Override
    public void success(T baseBean) {
        responseCallback.success(baseBean);
    }
}
