/*
 * Shows a message with a single button. Every constructor runs initView, which inflates the
 * layout, makes the message selectable and stops an outside tap from closing the dialog, so
 * setters can be chained right after construction. SingleButtonDialogBuilder stores an activity,
 * the message, the button text and a listener. Its show method builds a dialog with the Activity
 * constructor, applies those three values and displays it. Nothing here dismisses the dialog when
 * the button is tapped; that is left to the caller's listener.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class SingleButtonDialog extends BaseDialog {
    private TextView knowButton;
    private TextView contentView;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_single_button, null);
        knowButton = (TextView) view.findViewById(R.id.tv_know);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        // Lets the user select and copy the message.
        contentView.setTextIsSelectable(true);
        setContentView(view);
        // A tap outside the window leaves the dialog open.
        setCanceledOnTouchOutside(false);
    }

    public static SingleButtonDialogBuilder with(Activity activity) {
        return new SingleButtonDialogBuilder(activity);
    }

    public SingleButtonDialog onClickListener(View.OnClickListener listener) {
        knowButton.setOnClickListener(listener);
        return this;
    }

    public SingleButtonDialog setBtnText(CharSequence text) {
        knowButton.setText(text);
        return this;
    }

    public SingleButtonDialog setContent(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    public SingleButtonDialog(Context context) {
        super(context);
        initView();
    }

    public SingleButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public SingleButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public SingleButtonDialog(Activity activity) {
        super(activity);
        initView();
    }

    public SingleButtonDialog(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }

    /**
     * Fields stay null until their setters are called, and show passes them to the dialog
     * unchecked.
     */
    public static class SingleButtonDialogBuilder {

        private Activity activity;
        private View.OnClickListener listener;
        private CharSequence btnText;
        private CharSequence content;

        private SingleButtonDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public SingleButtonDialogBuilder onClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SingleButtonDialogBuilder setBtnText(CharSequence text) {
            this.btnText = text;
            return this;
        }

        public SingleButtonDialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Each call creates and shows a new dialog, so repeated calls stack separate dialogs.
         */
        public SingleButtonDialog show() {
            SingleButtonDialog dialog = new SingleButtonDialog(activity);
            // Content, button text and listener are applied in one chain before the dialog
            // appears.
            dialog.setContent(content).setBtnText(btnText).onClickListener(listener);

            dialog.show();
            return dialog;
        }
    }

}
