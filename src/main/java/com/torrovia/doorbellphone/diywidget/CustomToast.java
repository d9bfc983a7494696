package com.torrovia.doorbellphone.diywidget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast with a settable position. Any duration other than Toast.LENGTH_SHORT shows long.
 */
public class CustomToast {
    private final Toast toast;

    private CustomToast(Context context, CharSequence text, int duration) {
        toast = Toast.makeText(context.getApplicationContext(), text,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, text, duration);
    }

    /**
     * @param gravity a {@link android.view.Gravity} value; the toast keeps its default offsets
     */
    public CustomToast setLayoutGravity(int gravity) {
        toast.setGravity(gravity, toast.getXOffset(), toast.getYOffset());
        return this;
    }

    public void show() {
        toast.show();
    }
}
