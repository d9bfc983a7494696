/*
 * Outcome callback for camera HTTP calls; NHttpResponseHandlerCallBack implements it and forwards
 * to another instance.
 */
package com.garleno.zzwcamera.iface;

import com.garleno.zzwcamera.net.body.response.CommonBean;

public interface ResponseCallBcak {
    void success(CommonBean resp);
    void faile();
}
