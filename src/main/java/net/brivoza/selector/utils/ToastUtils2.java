package net.brivoza.selector.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    private static Context appContext;

    /** Called by the host activity, so pages can toast without a context of their own. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(int resId) {
        if (appContext != null) {
            Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
