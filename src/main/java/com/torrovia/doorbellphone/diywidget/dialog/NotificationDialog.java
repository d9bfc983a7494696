/*
 * Shows a notice dialog with one acknowledgment button and a close icon. Every constructor runs
 * initView, which inflates the layout and makes the close icon dismiss the dialog. The button's
 * action is left to the caller through onClickListener. NotificationDialogBuilder keeps an
 * activity and a listener. Its show method builds the dialog with the Activity constructor,
 * attaches the listener and displays it.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class NotificationDialog extends BaseDialog {
    private TextView knowButton;
    private ImageView closeButton;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification_pre, null);
        knowButton = (TextView) view.findViewById(R.id.tv_know);
        closeButton = (ImageView) view.findViewById(R.id.iv_notificationpre_close);
        // The close icon dismisses the dialog without any caller code. Tapping the button runs
        // only the listener the caller supplied.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(view);
        // A tap outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public static NotificationDialogBuilder with(Activity activity) {
        return new NotificationDialogBuilder(activity);
    }

    /**
     * Dialogs made by the builder keep the button text from the layout, because the builder passes
     * only a listener.
     */
    public NotificationDialog onClickListener(View.OnClickListener listener) {
        knowButton.setOnClickListener(listener);
        return this;
    }

    public NotificationDialog setBtnText(CharSequence text) {
        knowButton.setText(text);
        return this;
    }

    public NotificationDialog(Context context) {
        super(context);
        initView();
    }

    public NotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public NotificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public NotificationDialog(Activity activity) {
        super(activity);
        initView();
    }

    public NotificationDialog(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }

    public static class NotificationDialogBuilder {
        private  View.OnClickListener listener;
        private  Activity activity;

        public  NotificationDialogBuilder onClickListener(View.OnClickListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds and shows a fresh dialog with the stored listener, which may still be
         * null if onClickListener was never called.
         */
        public NotificationDialog show(){
            NotificationDialog dialog = new NotificationDialog(activity);
            dialog.onClickListener(listener);
            dialog.show();
            return dialog;
        }

        private NotificationDialogBuilder(Activity activity){
            this.activity = activity;
        }
    }
}
