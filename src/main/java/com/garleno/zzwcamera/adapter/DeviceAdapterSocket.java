/*
 * Binds socket devices through the eventBaseAdapter hooks, using the socket row layout and an
 * android.widget.Switch. Each row shows the room label prefixed with the localized "room" string,
 * the device name, and a switch whose state comes from device_status. A switch tap passes the
 * position to OnItemClickListerner.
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

public class DeviceAdapterSocket extends eventBaseAdapter {

    Context mContext;
    OnItemClickListerner itemClickListener;
    List<DeviceEntity> listData;
    List<String> listSocketRoom;

    /**
     * listroom is indexed in parallel with list, so each device position needs a matching room
     * entry. mContext is kept here for the getString call.
     */
    public DeviceAdapterSocket(List list, List listroom, Context context, OnItemClickListerner itemClickListener) {
        super(list, context);
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        listSocketRoom = listroom;

    }

    @Override
    protected View getConvertView() {
        return inflater.inflate(R.layout.item_device_socket, null);
    }

    @Override
    protected BaseViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.viewRoom = (TextView)view.findViewById(R.id.viewRoom);
        viewHolder.tvView = (TextView) view.findViewById(R.id.tv_sensor_name);
        viewHolder.switch_light = (Switch) view.findViewById(R.id.switch_light);
        return viewHolder;
    }

    @Override
    protected void setContentView(final int position, BaseViewHolder baseviewholder) {
        ViewHolder viewHolder = (ViewHolder) baseviewholder;
        DeviceEntity deviceEntity = (DeviceEntity) listdata.get(position);
        int childNum = deviceEntity.Device_child.size();
        // Both branches set the same room label. Only the name differs: "parent:first child", for
        // example "A:B", when the device has children, otherwise the device's own name.
        if (childNum != 0) {
            viewHolder.viewRoom.setText(mContext.getString(R.string.room)+listSocketRoom.get(position));
            viewHolder.tvView.setText(deviceEntity.device_name + ":" + deviceEntity.Device_child.get(0).device_name);
        } else {
            viewHolder.viewRoom.setText(mContext.getString(R.string.room)+listSocketRoom.get(position));
            viewHolder.tvView.setText(deviceEntity.device_name);
        }
        // A device_status of 0 shows the switch off, and any nonzero value shows it on.
        viewHolder.switch_light.setChecked(deviceEntity.device_status == 0 ? false : true);
        Log.d("1111111",String.valueOf(deviceEntity.device_status));
        // The click is forwarded by position only. Updating device_status and rebinding is left to
        // the listener's owner.
        viewHolder.switch_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(position);
            }
        });


    }


    private static class ViewHolder extends BaseViewHolder {
        TextView viewRoom;
        TextView tvView;
        Switch switch_light;
    }


}
