/*
 * Shows a modal dialog with one text field. The constructor inflates the layout, keeps references
 * to its four views and makes the cancel button dismiss. Callers then set the title and the
 * sure-button listener through the chained setters, either directly or through Builder, which
 * stores both values and applies them just before showing. The sure listener decides what happens
 * next: it reads the text through getEditText() and must call dismiss() itself, because nothing
 * else closes the dialog from that button.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.calvetra.smarthome.R;

/**
 * Dialog with a title, one text field and cancel / sure buttons. Cancel dismisses; the sure
 * listener reads getEditText() and dismisses when it is done.
 */
public class InputDialog extends BaseDialog {
    private TextView titleView;
    private EditText editText;
    private TextView cancelView;
    private TextView sureView;

    public InputDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied.
        // The casts below expect views of these types under these ids; a missing id or a different
        // type ends in a NullPointerException or ClassCastException.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        editText = (EditText) view.findViewById(R.id.et_inputdialog_content);
        cancelView = (TextView) view.findViewById(R.id.tv_left);
        sureView = (TextView) view.findViewById(R.id.tv_right);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // A tap outside the panel does nothing, so the buttons are the way out besides the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public EditText getEditText() {
        return editText;
    }

    public InputDialog setDialogTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public InputDialog setOnSureClickListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
        return this;
    }

    public static class Builder {
        private Activity activity;
        private CharSequence title;
        private View.OnClickListener sureListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setOnSureClickListener(View.OnClickListener listener) {
            this.sureListener = listener;
            return this;
        }

        /**
         * Creates, configures and shows the dialog in one step. A title or listener that was never
         * set stays null and is passed on as null.
         */
        public InputDialog show() {
            InputDialog dialog = new InputDialog(activity);
            dialog.setDialogTitle(title).setOnSureClickListener(sureListener);
            dialog.show();
            return dialog;
        }
    }
}
