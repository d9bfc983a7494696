/*
 * Shows a progress dialog with an optional description and picks its layout and spinner drawable
 * from an integer type. Type 1 selects dialog_loading2 with a LoadingDrawable; any other value
 * selects dialog_loading with the rotate_loading resource. The Builder collects the type and text
 * and builds the dialog, whose constructor inflates the layout and installs the drawable; it then
 * applies the text and shows the dialog. The back key is consumed on release, so pressing back
 * does not cancel it.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrovia.doorbellphone.diywidget.dialog.drawable.LoadingDrawable;

import net.calvetra.smarthome.R;

public class LoadingDialog extends BaseDialog {
    private View container;
    private TextView descView;
    private ProgressBar progressBar;
    /**
     * Read by initView and initDrawable, so it is assigned in the constructor before initView
     * runs.
     */
    private int type;

    public LoadingDialog(Context context, int type) {
        super(context);
        this.type = type;
        initView();
    }

    private void initView() {
        int layoutId = R.layout.dialog_loading;
        if (type == 1) {
            layoutId = R.layout.dialog_loading2;
        }
        container = LayoutInflater.from(getContext()).inflate(layoutId, null);
        descView = container.findViewById(R.id.loading_tv_desc);
        progressBar = container.findViewById(R.id.loading_pb);
        initDrawable();
        setContentView(container);
    }

    private void initDrawable() {
        Drawable drawable;
        if (type == 1) {
            drawable = new LoadingDrawable();
        } else {
            // Whichever drawable is chosen replaces the ProgressBar's indeterminate drawable,
            // overriding the one the layout sets.
            drawable = getContext().getResources().getDrawable(R.drawable.rotate_loading);
        }

        progressBar.setIndeterminateDrawable(drawable);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public static class Builder {
        private Context context;
        private CharSequence descText;
        private int type = 0;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder loadingDescText(CharSequence descText) {
            this.descText = descText;
            return this;
        }

        public LoadingDialog show() {
            LoadingDialog loadingDialog = new LoadingDialog(context,type);
            // A null description is passed on, and TextView shows null as empty text.
            loadingDialog.setLoadingDescText(descText);
            loadingDialog.show();
            return loadingDialog;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }
    }

    public void setLoadingDescText(CharSequence text) {
        // findViewById returns null when the chosen layout has no loading_tv_desc view, and the
        // text is then dropped.
        if (descView != null) {
            descView.setText(text);
        }
    }
}
