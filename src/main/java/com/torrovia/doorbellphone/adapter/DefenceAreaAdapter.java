/*
 * Lists defence areas as rows with a name and an on/off switch, and lets the user rename an area
 * or toggle it. Toggling does not contact the server here: getView records the row in
 * clickedPosition and hands a "controlType" event to the listener registered through
 * setMyAdapterListener, which must be set before any switch is tapped. Renaming runs through
 * NameEditClickListener and then NameConfirmClickListener, which store the input and loading
 * dialogs in this adapter's fields and then call renameArea. The server response to renameArea
 * closes the loading dialog and, on success, updates the list.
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
import com.torrovia.doorbellphone.model.DefenceArea;
import com.torrovia.doorbellphone.net.HttpClient;
import com.torrovia.doorbellphone.net.HttpResponseHandler;
import com.torrovia.doorbellphone.util.AppUtils;

import com.torrovia.doorbellphone.callback.HttpCallback;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

import org.json.JSONObject;

public class DefenceAreaAdapter extends BaseAdapter {

    LoadingDialog loadingDialog;
    InputDialog nameDialog;



    /**
     * Index of the row whose switch was last toggled, -1 until the first toggle; the "controlType"
     * event carries no position, so the listener reads the row from here.
     */
    public int clickedPosition=-1;

    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<DefenceArea> defenceAreas;
    private OnAdapterListener adapterListener = null;
    Context context;

    public DefenceAreaAdapter(Context context, ArrayList<DefenceArea> defenceAreas) {
        this.defenceAreas = defenceAreas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return defenceAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefenceAreaViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new DefenceAreaViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_are_security, null);
            viewHolder.titleView = convertView.findViewById(R.id.tv_itemsecurity_title);
            viewHolder.switchButton = convertView.findViewById(R.id.sb_itemsecurity_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DefenceAreaViewHolder) convertView.getTag();
        }

        // Status 1 or 3 shows the switch on and any other status shows it off. setCheckedNoEvent
        // sets the state without firing the listener, so binding a recycled row never sends an
        // event.
        if (defenceAreas.get(position).getStatu() == 1 || defenceAreas.get(position).getStatu() == 3) {
            viewHolder.switchButton.setCheckedNoEvent(true);
        } else {
            viewHolder.switchButton.setCheckedNoEvent(false);
        }

        // Replaced on every bind because a recycled row would otherwise report the position it was
        // first built for. Checked sends 1 and unchecked sends 2, and the model's status is not
        // changed here.
        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clickedPosition=position;
                notifyListener("controlType", isChecked ? 1 :2);
            }
        });
        viewHolder.titleView.setText(defenceAreas.get(position).getName());
        // Tapping the title opens the rename dialog for this row.
        viewHolder.titleView.setOnClickListener(new NameEditClickListener(this,position));
        return convertView;
    }



    class DefenceAreaViewHolder {
        TextView titleView = null;
        SwitchButton switchButton = null;
    }

    public void setMyAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public interface OnAdapterListener {
        void listener(String intentName, Object object);
    }

    private void notifyListener(String intentName, Object object) {
        dispatchListener(intentName, object);
    }

    /**
     * 分发监听事件
     */
    private void dispatchListener(String intentName, Object object) {
        adapterListener.listener(intentName, object);
    }

    /**
     * Reads the session values from the "app" shared preferences and sends the area's device
     * number and zone number with the new name as the second id/name pair, leaving the first pair
     * as 0 and an empty string. The list entry is renamed only after the server reports success,
     * so a failed request keeps the old name, and both outcomes close the loading dialog. The
     * context must be an Activity for the cast.
     */
    void renameArea(final String name, final int position) {
        String mark = AppUtils.ReadSharedPerference("app", "mark");
        String a_user_id = AppUtils.ReadSharedPerference("app", "a_user_id");
        int device_num = defenceAreas.get(position).getDevice_num();
        int area_id = defenceAreas.get(position).getZoneno();

        HttpClient.updateDeviceName(mark, a_user_id, AppUtils.ReadSharedPerference("app", "zh_name"), String.valueOf(device_num), 0, "", area_id, name, new HttpResponseHandler((Activity) context, new HttpCallback() {
            @Override
            public void success(JSONObject result) {
                dismissLoading();
                defenceAreas.get(position).setName(name);
                notifyDataSetChanged();
            }

            @Override
            public void faile() {
                dismissLoading();
            }
        }));

    }
    /**
     * The null check covers a rename response arriving when no loading dialog has been shown.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
