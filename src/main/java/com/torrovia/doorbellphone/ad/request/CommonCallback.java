/*
 * Callback pair for a request that either fails or returns a CommonBean.
 */
package com.torrovia.doorbellphone.ad.request;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public interface CommonCallback {
    void fail();

    void success(CommonBean commonBean);
}
