/*
 * Shows one ProgressDialog at a time through a lazily created shared instance and dismisses it on
 * request or ten seconds after the latest show. show stores the context statically, replaces any
 * open dialog and restarts the timeout on a main-looper Handler whose message calls disShow.
 * disShow dismisses the dialog, clears the shared instance and context and cancels the timeout, so
 * the next getManager call builds a new manager.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garleno.zzwcamera.iface.IprogressDialog;

public class ProgressDialogManager implements IprogressDialog {
    private static ProgressDialogManager instant;
    private static Context mContext;
    private ProgressDialog dialog;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disShow();
        }
    };

    public static ProgressDialogManager getManager() {
        if (instant == null) {
            instant = new ProgressDialogManager();

        }
        return instant;
    }

    @Override
    public void disShow() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (instant != null) {
            instant = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show(Context context) {
        show(context, "");
    }

    @Override
    public void show(Context context, String info) {
        // Both branches leave mContext equal to the given context.
        if (mContext != null) {
            if (mContext != context) {
                mContext = context;
            }
        } else {
            mContext = context;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        } else {
            dialog.dismiss();
            dialog = new ProgressDialog(mContext);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(info);
        dialog.show();
        if (handler != null) {
            // Removing message 0 first keeps a single pending timeout, counted from the latest
            // show.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000 * 10);
        }
    }
}
