/*
 * Opens the rename dialog when an area title is tapped and stores it in the adapter's nameDialog,
 * where NameConfirmClickListener reads the typed text; the row position is fixed when getView
 * creates this listener.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.view.View;

import com.torrovia.doorbellphone.diywidget.dialog.InputDialog;

import net.calvetra.smarthome.R;

class NameEditClickListener implements View.OnClickListener {
    final DefenceAreaAdapter adapter;
    final int position;

    NameEditClickListener(DefenceAreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.nameDialog = InputDialog.with((Activity) adapter.context)
                .setTitle(adapter.context.getString(R.string.change_name))
                .setOnSureClickListener(new NameConfirmClickListener(this)).show();
    }
}
