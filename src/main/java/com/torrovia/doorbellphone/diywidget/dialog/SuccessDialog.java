/*
 * Shows a one-button success notice from the dialog_elevator_success layout, with selectable
 * content text and a confirm button whose tap goes to a caller's listener. Each constructor
 * inflates the layout through initView, and the chainable setters then fill in the text and the
 * listener. The Builder creates the dialog through the Activity constructor, applies the content,
 * button text and listener, nulls included, and shows it. A tap outside the window closes the
 * dialog.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class SuccessDialog extends BaseDialog {
    private TextView contentView;
    private TextView confirmView;

    public SuccessDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_elevator_success, null);
        // The confirm button runs only the caller's listener; nothing here dismisses the dialog on
        // that tap.
        confirmView = view.findViewById(R.id.tv_know);
        contentView = view.findViewById(R.id.tv_content);
        // Users can select and copy the content text.
        contentView.setTextIsSelectable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public SuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public SuccessDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * The Builder uses this overload; Java picks it over the Context one for Activity arguments.
     */
    public SuccessDialog(Activity activity) {
        super(activity);
        initView();
    }

    public SuccessDialog(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }

    /**
     * Passing null leaves the button with no click listener.
     */
    public SuccessDialog onClickListener(View.OnClickListener clickListener) {
        confirmView.setOnClickListener(clickListener);
        return this;
    }

    public SuccessDialog setBtnText(CharSequence text) {
        confirmView.setText(text);
        return this;
    }

    public SuccessDialog setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public static class Builder {
        private Activity activity;
        private CharSequence btnText;
        private CharSequence content;
        private View.OnClickListener listener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder onClickListener(View.OnClickListener clickListener) {
            this.listener = clickListener;
            return this;
        }

        public Builder setBtnText(CharSequence btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Null values are applied too: null texts show as empty and a null listener leaves the
         * button with none.
         */
        public SuccessDialog show() {
            SuccessDialog dialog = new SuccessDialog(activity);
            dialog.setContent(content)
                    .setBtnText(btnText)
                    .onClickListener(listener);
            dialog.show();
            return dialog;
        }

    }
}
