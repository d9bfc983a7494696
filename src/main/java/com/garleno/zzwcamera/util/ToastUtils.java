/*
 * Shows short toasts through cached Toast objects, so a new message replaces the text of the toast
 * already created instead of building another. showToast(Context, String) uses its own sToast.
 * showToast(String) uses the application instance and the toast field; off the main thread it
 * posts creation and show to a main-looper handler.
 */
package com.garleno.zzwcamera.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garleno.zzwcamera.BaseApplication;

/**
 * 自定义Toast显示
 */
public class ToastUtils {

    private static Toast toast;

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static void initToast(Context context, String str) {
        if(context == null){
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            // Later calls only swap the text; the Toast keeps the context from its first creation.
            toast.setText(str);
        }
    }


    /**
     * 显示Toast,不重复显示提示
     * @param context
     * @param str 提示内容
     */
    private static Toast sToast;
    public static void showToast(Context context, String str){
        if(sToast == null) {
            // Built on the application context, so the cached toast holds no activity reference.
            sToast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        }
        sToast.setText(str);
        sToast.show();
    }

    public static void showToast(final String str) {
        final Context context = BaseApplication.getInstance();
        if(context == null){
            return;
        }
        // 判断是否是主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initToast(context, str);
            toast.show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initToast(context, str);
                    toast.show();
                }
            });
        }
    }

}
