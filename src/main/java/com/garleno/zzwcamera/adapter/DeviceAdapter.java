/*
 * Binds a list of DeviceEntity items, each row showing a name, a room label and a switch, by
 * filling the hooks of eventBaseAdapter. getConvertView supplies the row layout, initViewHolder
 * looks up its views, and setContentView fills them for a position. The switch state comes from
 * device_status, and a tap passes the position to OnItemClickListerner.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvivik.SDKCommonDef.DeviceEntity;
import com.kyleduo.switchbutton.SwitchButton;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.OnItemClickListerner;

import java.util.List;

public class DeviceAdapter extends eventBaseAdapter {
    Context mContext;
    OnItemClickListerner itemClickListener;
    List<DeviceEntity> listData;

    List<String> listRoom;
    /**
     * list and listroom are parallel: listroom.get(i) is the room label for list item i, so
     * listroom needs at least as many entries. The raw lists go to the base class, which holds
     * them as listdata.
     */
    public DeviceAdapter(List list, List listroom, Context context, OnItemClickListerner itemClickListener) {
        super(list, context);
        this.itemClickListener = itemClickListener;
        listRoom = listroom;
    }

    @Override
    protected View getConvertView() {
        return inflater.inflate(R.layout.item_device, null);
    }

    @Override
    protected BaseViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvView = (TextView) view.findViewById(R.id.tv_sensor_name);
        viewHolder.switch_light = (SwitchButton) view.findViewById(R.id.switch_light);
        viewHolder.roomView = (TextView)view.findViewById(R.id.roomView);
        return viewHolder;
    }

    @Override
    protected void setContentView(final int position, BaseViewHolder baseviewholder) {
        ViewHolder viewHolder = (ViewHolder) baseviewholder;
        DeviceEntity deviceEntity = (DeviceEntity) listdata.get(position);
        // A device with children is shown as "parent:first child", for example "A:B". A device
        // without children shows its own name.
        int childNum = deviceEntity.Device_child.size();
        if (childNum != 0) {
            viewHolder.tvView.setText(deviceEntity.device_name + ":" + deviceEntity.Device_child.get(0).device_name);
        } else {
            viewHolder.tvView.setText(deviceEntity.device_name);
        }
        // A device_status of 0 shows the switch off, and any other value shows it on.
        viewHolder.switch_light.setChecked(deviceEntity.device_status == 0 ? false : true);
        viewHolder.roomView.setText(listRoom.get(position));
        // The adapter never changes device_status itself. The click only reports the position, and
        // the listener's owner must update the data and refresh.
        viewHolder.switch_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(position);
            }
        });

    }

    private static class ViewHolder extends BaseViewHolder {
        TextView tvView;
        SwitchButton switch_light;
        TextView roomView;
    }


}
