/*
 * Opens the rename dialog when an output name is tapped and stores it in the adapter's nameDialog,
 * where OutputNameConfirmListener reads the text; the row position is fixed when getView builds
 * this listener.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.view.View;

import com.torrovia.doorbellphone.diywidget.dialog.InputDialog;

import net.calvetra.smarthome.R;

class OutputNameClickListener implements View.OnClickListener {
    final OutputAdapter adapter;
    final int position;

    OutputNameClickListener(OutputAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.nameDialog = InputDialog.with((Activity) adapter.context).setTitle(adapter.context.getString(R.string.change_name)).setOnSureClickListener(new OutputNameConfirmListener(this)).show();
    }
}
