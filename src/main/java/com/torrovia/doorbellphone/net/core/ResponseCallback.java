/*
 * Result callback for a request: success receives the parsed bean, fail carries nothing.
 */
package com.torrovia.doorbellphone.net.core;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public interface ResponseCallback<T extends CommonBean> {

    void success(T baseBean);

    void fail();
}
