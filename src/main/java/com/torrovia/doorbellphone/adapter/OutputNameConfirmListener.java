/*
 * Handles the sure button of the output rename dialog. An empty entry returns without a request.
 * Otherwise it shows a loading dialog, kept on the adapter so renameOutput's response can close
 * it, starts the rename for the captured position, and closes the input dialog.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;

import net.calvetra.smarthome.R;

class OutputNameConfirmListener implements View.OnClickListener {
    final OutputNameClickListener listener;

    OutputNameConfirmListener(OutputNameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String content = listener.adapter.nameDialog.getEditText().getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        listener.adapter.loadingDialog = LoadingDialog.with((Activity) listener.adapter.context).loadingDescText(listener.adapter.context.getString(R.string.dealing)).show();
        listener.adapter.renameOutput(content, listener.position);
        listener.adapter.nameDialog.dismiss();
    }
}
