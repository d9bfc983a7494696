package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import net.calvetra.smarthome.R;

/**
 * Base of the app's own dialogs: no title, transparent window so the content layout draws its own
 * rounded panel, centred.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * @param dimAmount how dark the screen behind gets, 0 to 1
     * @param gravity   where the window sits, a {@link android.view.Gravity} value
     */
    public BaseDialog(Context context, float dimAmount, int gravity) {
        this(context);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.gravity = gravity;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
