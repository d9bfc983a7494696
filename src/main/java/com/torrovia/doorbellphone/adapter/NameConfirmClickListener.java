/*
 * Handles the sure button of the area rename dialog. It reads the typed name from the adapter's
 * nameDialog and returns without a request if it is empty. Otherwise it shows a loading dialog,
 * stored on the adapter so renameArea's response can close it, starts the rename for the row
 * captured by NameEditClickListener, and closes the input dialog.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;

import net.calvetra.smarthome.R;

class NameConfirmClickListener implements View.OnClickListener {
    final NameEditClickListener editListener;

    NameConfirmClickListener(NameEditClickListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onClick(View v) {
        String content = editListener.adapter.nameDialog.getEditText().getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        editListener.adapter.loadingDialog = LoadingDialog.with((Activity) editListener.adapter.context).loadingDescText(editListener.adapter.context.getString(R.string.dealing)).show();
        editListener.adapter.renameArea(content, editListener.position);
        editListener.adapter.nameDialog.dismiss();
    }
}
