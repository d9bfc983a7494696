/*
 * Adapter between the raw HTTP callback and a screen-level ResponseCallBcak. It moves each outcome
 * onto the Activity's UI thread and turns the CommonBean result code into success or failure. On a
 * nonzero code it first shows the server message in a toast.
 */
package com.garleno.zzwcamera.net.core;

import android.app.Activity;
import android.content.Intent;

import com.garleno.zzwcamera.iface.ResponseCallBcak;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ToastUtils;

public class NHttpResponseHandlerCallBack  implements ResponseCallBcak {

    private ResponseCallBcak responI;
    private Activity context;

    public NHttpResponseHandlerCallBack(Activity context, ResponseCallBcak responI) {
        this.context = context;
        this.responI = responI;
    }

    @Override
    public void faile() {
        // With a null Activity, neither faile nor success reaches responI, so the listener is
        // never told.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    responI.faile();
                    // Each transport failure also broadcasts this action after the listener has
                    // been notified.
                    context.sendBroadcast(new Intent("com.garleno.try_to_connect_ice"));
                }
            });
        }
    }
    @Override
    public void success(CommonBean commonResp) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                // an HTTP error response carries no body
                if (commonResp == null) {
                    responI.faile();
                } else if(commonResp.getError()==0) {
                    responI.success(commonResp);
                } else {
                    ToastUtils.showToast(context, commonResp.getErrormsg());
                    responI.faile();
                }
                }
            });
        }

    }
}
