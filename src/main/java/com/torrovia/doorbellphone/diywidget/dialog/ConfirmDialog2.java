/*
 * Shows a two-button confirmation dialog with an optional title and a selectable content message.
 * Every constructor calls initView, so the button, content and title views are set before any
 * chained setter runs. Each instance setter returns the dialog, so calls can be chained.
 * ConfirmDialogBuilder only stores text, listeners and a left-align flag. Its show method builds a
 * dialog with the single-argument constructor, applies those values in one pass and displays it.
 * The buttons get only the caller's listeners, so the dialog does not dismiss itself when a button
 * is tapped.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class ConfirmDialog2 extends BaseDialog {

    private TextView rightButton;
    private TextView leftButton;
    private TextView contentView;
    private TextView titleView;

    public ConfirmDialog2(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so layout parameters on its root element are
        // not applied here; setContentView places the view in the dialog window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure_false, null);
        rightButton = (TextView) view.findViewById(R.id.tv_right);
        leftButton = (TextView) view.findViewById(R.id.tv_left);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        // Lets the user select and copy the message text.
        contentView.setTextIsSelectable(true);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        setContentView(view);
        // A tap outside the window leaves the dialog open.
        setCanceledOnTouchOutside(false);
    }

    public static ConfirmDialogBuilder with(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public ConfirmDialog2 onLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog2 onRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog2 setContent(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    /**
     * 内容左对齐
     *
     */
    public ConfirmDialog2 setContentViewLeft() {
        contentView.setGravity(Gravity.LEFT);
        return this;
    }

    public ConfirmDialog2 setLeftText(CharSequence text) {
        leftButton.setText(text);
        return this;
    }

    public ConfirmDialog2 setRightText(CharSequence text) {
        rightButton.setText(text);
        return this;
    }

    /**
     * Besides setting the title, this makes the title view visible and switches the content text
     * to a fixed color parsed from a hex string, so titled dialogs show the message differently
     * from untitled ones.
     */
    public ConfirmDialog2 setmTitle(CharSequence text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        contentView.setTextColor(Color.parseColor("#999999"));
        return this;
    }

    public ConfirmDialog2(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ConfirmDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public ConfirmDialog2(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView();
    }

    /**
     * Nothing is inflated until show is called; each setter only records a value and returns the
     * builder for chaining.
     */
    public static class ConfirmDialogBuilder {
        private Context context;

        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        private CharSequence content;
        private CharSequence leftText;
        private CharSequence rightText;
        private CharSequence title;
        /**
         * Defaults to false, which keeps the content alignment from the layout.
         */
        private boolean gravityLeft;

        private ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder onLeftClickListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public ConfirmDialogBuilder onRightClickListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public ConfirmDialogBuilder setContent(CharSequence text) {
            this.content = text;
            return this;
        }

        /**
         * Only records the flag; show applies the alignment after the other values.
         */
        public ConfirmDialogBuilder setGrivtyLeft(boolean gravityLeft) {
            this.gravityLeft = gravityLeft;
            return this;
        }

        public ConfirmDialogBuilder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public ConfirmDialogBuilder setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Each call creates and shows a new dialog, so calling it twice gives two separate
         * dialogs.
         */
        public ConfirmDialog2 show() {
            ConfirmDialog2 dialog = new ConfirmDialog2(context);
            // Text and listener fields that were never set are passed on as null; only the title
            // is checked before use.
            dialog.setContent(content).setLeftText(leftText).setRightText(rightText).onRightClickListener(rightListener).onLeftClickListener(leftListener);
            // A null or empty title leaves the title view as the layout defines it and keeps the
            // content color unchanged.
            if (!TextUtils.isEmpty(title)) {
                dialog.setmTitle(title);
            }
            if (gravityLeft) {
                dialog.setContentViewLeft();
            }
            dialog.show();
            return dialog;
        }
    }
}
