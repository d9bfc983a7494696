/*
 * Binds curtain devices through the eventBaseAdapter hooks, using the curtain row layout and an
 * android.widget.Switch. Each row shows the device name, the room label prefixed with the
 * localized "room" string, and a switch whose state comes from device_status. A switch tap passes
 * the position to OnItemClickListerner.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.norvivik.SDKCommonDef.DeviceEntity;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.OnItemClickListerner;

import java.util.List;

public class DeviceAdapterCurtain extends eventBaseAdapter {
    Context mContext;
    OnItemClickListerner itemClickListener;
    List<String> listCurtainRoom;
    List<DeviceEntity> listData;

    /**
     * listroom must hold a room name at each index of list. mContext is kept here for getString
     * when the room label is built.
     */
    public DeviceAdapterCurtain(List list, List<String> listroom, Context context, OnItemClickListerner itemClickListener) {
        super(list, context);
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        listCurtainRoom = listroom;

    }

    @Override
    protected View getConvertView() {
        return inflater.inflate(R.layout.item_device_curtain, null);
    }

    @Override
    protected BaseViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.roomView = (TextView) view.findViewById(R.id.roomView);
        viewHolder.tvView = (TextView) view.findViewById(R.id.tv_sensor_name);
        viewHolder.switch_light = (android.widget.Switch) view.findViewById(R.id.switch_light);
        return viewHolder;
    }

    @Override
    protected void setContentView(final int position, BaseViewHolder baseviewholder) {
        ViewHolder viewHolder = (ViewHolder) baseviewholder;
        DeviceEntity deviceEntity = (DeviceEntity) listdata.get(position);
        // A device with children is shown as "parent:first child", for example "A:B". A device
        // without children shows only its own name.
        int childNum = deviceEntity.Device_child.size();
        if (childNum != 0) {
            viewHolder.tvView.setText(deviceEntity.device_name + ":" + deviceEntity.Device_child.get(0).device_name);
        } else {
            viewHolder.tvView.setText(deviceEntity.device_name);
        }
        // A device_status of 0 shows the switch off, and any nonzero value shows it on.
        viewHolder.switch_light.setChecked(deviceEntity.device_status == 0 ? false : true);
        // The label is the localized "room" string followed directly by
        // listCurtainRoom.get(position), with no separator added.
        viewHolder.roomView.setText(mContext.getString(R.string.room)+listCurtainRoom.get(position));
        Log.d("ttttadapter",String.valueOf(deviceEntity.device_status));
        // The listener only reports the position. Turning the switch does not write device_status
        // back into the entity.
        viewHolder.switch_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(position);
            }
        });


    }


    private static class ViewHolder extends BaseViewHolder {
        TextView tvView;
        Switch switch_light;
        TextView roomView;
    }


}
