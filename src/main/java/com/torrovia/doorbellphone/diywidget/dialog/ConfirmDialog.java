/*
 * Shows a two-button confirmation dialog built from the dialog_simple layout and forwards each
 * button tap to a ConfirmListener. Callers go through with(activity), may set a listener with
 * delClickListener, and then call show(); the Builder attaches the listener to a new dialog before
 * showing it. The cancel button dismisses and then notifies, while the delete button only
 * notifies, so closing after a delete is up to the listener.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class ConfirmDialog extends BaseDialog {
    private TextView deleteView;
    private TextView cancelView;
    private ConfirmListener listener;
    private View container;

    public ConfirmDialog(Context context) {
        super(context);
        initView();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private void initView() {
        // A null parent means the root layout params of dialog_simple are not applied; the dialog
        // window decides the size.
        container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple, null);

        deleteView = container.findViewById(R.id.tv_simpledialog_del);
        cancelView = container.findViewById(R.id.tv_simpledialog_cancle);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancleClick();
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss happens here, so the dialog stays open unless the listener closes it.
                if (listener != null) {

                    listener.onDelClick();
                }
            }
        });
        // Touches outside the window do not close this dialog.
        setCanceledOnTouchOutside(false);
        setContentView(container);
    }



    public static class Builder {
        private Activity activity;
        private ConfirmListener listener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder delClickListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog show() {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            // The private field is set before show(), so the listener is in place before any tap;
            // a null listener makes both buttons skip the callback.
            dialog.listener = listener;
            dialog.show();
            return dialog;
        }

    }

    public interface ConfirmListener {
        void onDelClick();
        void onCancleClick();

    }
}
