/*
 * Fills the shared list dialog with four fixed infrared device labels; a tap hands the chosen
 * label text to the listener.
 */
package com.garleno.com.zzwcamera.diywidget;

import android.widget.BaseAdapter;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.RepeaterDialogAdapter;

/**
 * Lists the infrared repeater types (air conditioner, fan, TV, DVD) by their labels.
 */
public class DialogListRepeaterFragment extends DialogListviewFragment {

    public DialogListRepeaterFragment() {
        super(null);
    }

    public DialogListRepeaterFragment(onItemClickListerner listener) {
        super(listener);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RepeaterDialogAdapter(listData, getActivity());
    }

    @Override
    protected void loadData() {
        // Clearing first keeps a repeated load from doubling the entries; the order added is the
        // order shown, so position 0 is the air conditioner label.
        listData.clear();
        listData.add(getString(R.string.air_conditioner));
        listData.add(getString(R.string.electric_fan));
        listData.add(getString(R.string.tv_infrared_device));
        listData.add(getString(R.string.dvd_infrared_device));
        refresh();
    }
}
