/*
 * Shows a one-button notice from the dialog_elevator_prompt layout with selectable content text.
 * Each constructor inflates the layout through initView, and the chainable setters then fill in
 * the content, the button text, the text color and the button's click listener. The Builder,
 * started with with(activity), creates the dialog through the Activity constructor, applies its
 * values and shows it. A tap outside the window closes the dialog.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class PromptDialog extends BaseDialog {
    private TextView contentView;
    private TextView confirmView;

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_elevator_prompt, null);
        // The confirm button runs only the caller's listener; nothing in this class dismisses the
        // dialog on that tap.
        confirmView = view.findViewById(R.id.tv_know);
        contentView = view.findViewById(R.id.tv_content);
        contentView.setTextIsSelectable(true);
        setContentView(view);
        // Unlike ConfirmDialog and PrivacyDialog, a touch outside closes this dialog.
        setCanceledOnTouchOutside(true);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public PromptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public PromptDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * The Builder uses this overload; Java picks it over the Context one for Activity arguments
     * because it is more specific.
     */
    public PromptDialog(Activity activity) {
        super(activity);
        initView();
    }

    public PromptDialog(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }

    /**
     * Passing null leaves the button with no click listener.
     */
    public PromptDialog onClickListener(View.OnClickListener clickListener) {
        confirmView.setOnClickListener(clickListener);
        return this;
    }

    public PromptDialog setBtnText(CharSequence text) {
        confirmView.setText(text);
        return this;
    }

    /**
     * Takes a packed ARGB color int, not a resource id; 0 would be fully transparent, and the
     * Builder treats 0 as unset.
     */
    public PromptDialog setColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public PromptDialog setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public static class Builder {
        private Activity activity;
        private CharSequence btnText;
        private CharSequence content;
        private View.OnClickListener listener;
        /**
         * 0 is the default and means no color override.
         */
        private int color;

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

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * All fields are applied even when unset, except color, which replaces the layout's text
         * color only when set to a non-zero value.
         */
        public PromptDialog show() {
            // Calling with an Activity selects the Activity constructor.
            PromptDialog dialog = new PromptDialog(activity);
            dialog.setContent(content)
                    .setBtnText(btnText)
                    .onClickListener(listener);
            if (color != 0) {
                dialog.setColor(color);
            }
            dialog.show();
            return dialog;
        }

    }
}
