package com.torrovia.doorbellphone.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import net.calvetra.smarthome.R;

/**
 * Dialog whose whole content is a layout the caller names: createView inflates it, makes it the
 * content and returns it so the caller can find and wire its views before show().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    public View createView(int layoutRes) {
        return createView(getContext(), layoutRes);
    }

    public View createView(Context context, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(view);
        return view;
    }
}
