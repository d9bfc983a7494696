/*
 * Lists outputs as rows with a name and an on/off switch. Toggling a switch sends a control
 * request straight to the server, and tapping the name starts a rename. The switch follows each
 * output's stored state: a successful control request updates that state, and a failed one redraws
 * the list so the switch falls back to it. Renaming runs through OutputNameClickListener and then
 * OutputNameConfirmListener, which keep their dialogs in this adapter's fields before calling
 * renameOutput.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.torrovia.doorbellphone.diywidget.dialog.InputDialog;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.model.Output;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;
import com.torrovia.doorbellphone.util.AppUtils;

import com.torrovia.doorbellphone.callback.HttpCallback;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

import org.json.JSONObject;

public class OutputAdapter extends BaseAdapter {

    LoadingDialog loadingDialog;
    InputDialog nameDialog;

    Context context;
    /**
     * True only while getView binds a row, so a checked-change callback raised during binding does
     * not send a control request.
     */
    private boolean suppressEvents=false;
    private ArrayList<Output> outputs;
    public OutputAdapter(Context context, ArrayList<Output> outputs) {
        this.outputs = outputs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return outputs.size();
    }

    @Override
    public Object getItem(int position) {
        return outputs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OutputViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new OutputViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_are_security, null);
            viewHolder.titleView = convertView.findViewById(R.id.tv_itemsecurity_title);
            viewHolder.switchButton = convertView.findViewById(R.id.sb_itemsecurity_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OutputViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(outputs.get(position).getName());
        suppressEvents=true;
        // State 0 shows the switch off and any other value shows it on; setCheckedNoEvent changes
        // the switch without calling its listener.
        if (outputs.get(position).getOutput_state() == 0) {
            viewHolder.switchButton.setCheckedNoEvent(false);

        } else {
            viewHolder.switchButton.setCheckedNoEvent(true);
        }

        viewHolder.titleView.setOnClickListener(new OutputNameClickListener(this,position));
        // Replaced on each bind so a recycled row reports its current position. Checked sends 1
        // and unchecked sends 0.
        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!suppressEvents){
                    controlOutput(context, position, outputs.get(position).getDevice_num(), outputs.get(position).getOutput_id(), isChecked ? 1 : 0);
                }

            }
        });
        suppressEvents=false;
        return convertView;
    }

    class OutputViewHolder {
        TextView titleView = null;
        SwitchButton switchButton = null;
    }



    /**
     * Sends the device number and output id with the new name as the first id/name pair, leaving
     * the second pair as 0 and an empty string, the opposite of the defence area rename. The
     * stored name changes only after success, and the loading dialog shown by
     * OutputNameConfirmListener is closed on both outcomes.
     */
    final void renameOutput(final String name, final int position) {
        String mark = AppUtils.ReadSharedPerference("app", "mark");
        String a_user_id = AppUtils.ReadSharedPerference("app", "a_user_id");
        int device_num = outputs.get(position).getDevice_num();
        int zoneno = outputs.get(position).getOutput_id();

        HttpClient.updateDeviceName(mark, a_user_id, AppUtils.ReadSharedPerference("app", "zh_name"),String.valueOf(device_num), zoneno, name,0,"", new HttpResponseHandler((Activity) context, new HttpCallback() {
            @Override
            public void success(JSONObject result) {
                dismissLoading();
                outputs.get(position).setName(name);
                notifyDataSetChanged();
            }

            @Override
            public void faile() {
                dismissLoading();
            }
        }));
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * On success the new state is stored without a redraw, because the switch already shows it. On
     * failure the list is redrawn from the stored state, which was never changed, so the switch
     * flips back. Example: an output at 0 that is toggled on and whose request fails returns to
     * off. The context must be an Activity for the handler cast.
     */
    private void controlOutput(final Context context, final int position, int deviceNum, int outputId, final int outputStatr) {
        String mark = AppUtils.ReadSharedPerference("app", "mark");
        String a_user_id = AppUtils.ReadSharedPerference("app", "a_user_id");
        HttpClient.controlOutput(mark, a_user_id, String.valueOf(deviceNum), String.valueOf(outputId), outputStatr, new HttpResponseHandler((Activity) context, new HttpCallback() {
            @Override
            public void success(JSONObject result) {
                outputs.get(position).setOutput_state(outputStatr);
            }

            @Override
            public void faile() {
                notifyDataSetChanged();
            }
        }));
    }

}
