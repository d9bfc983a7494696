/*
 * Builds a four-section picker (camera, light, socket, curtain) in which each section row holds a
 * nested non-scrolling list of devices with a toggle per device. Tapping a toggle adds or removes
 * that device in one of two selection lists. Camera picks go to addCameraDevice, and light, socket
 * and curtain picks all go to the single list addDevice. Callers read the selections through
 * getListCameraDevice and getListSensorDevice, and empty them with cleanListData. A section whose
 * source list is empty is hidden, not removed, so the outer count stays at four.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.IpcInfomation;
import com.torrovia.doorbellphone.diywidget.NotScrollListview;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.activity.ActivityScenceAddDevice;

import java.util.ArrayList;
import java.util.List;

public class AddScenceDeviceAdapter extends BaseAdapter {

    /**
     * Used to inflate both the outer section rows and the nested device rows, and to load the row
     * icons.
     */
    private Context context;
    /**
     * The type constants equal the section positions: 0 camera, 1 light, 2 socket, 3 curtain.
     */
    private final static int TYPE_0 = 0;
    private final static int TYPE_1 = 1;
    private final static int TYPE_2 = 2;
    private final static int TYPE_3 = 3;
    /**
     * Source lists are stored as passed in and are never modified here. Each must be non-null,
     * because getView calls size() on it.
     */
    private List<IpcInfomation> listCameraDevice;
    /**
     * Camera selection. The nested camera rows add and remove entries, and contains and remove
     * match entries through IpcInfomation.equals.
     */
    private List<IpcInfomation> addCameraDevice = new ArrayList<>();

    private List<DeviceEntity> listLightRoomDevice;
    private List<DeviceEntity> listSocketRoomDevice;
    private List<DeviceEntity> listCurtainRoomDevice;
    /**
     * One list shared by the light, socket and curtain sections, so getListSensorDevice returns
     * the picks of all three mixed together.
     */
    private List<DeviceEntity> addDevice = new ArrayList<>();
/**
 * Shared by both nested adapters and reassigned on every row bind, so it only ever holds the icon
 * loaded last.
 */
private Drawable drawable;
    /**
     * Empties the two selection lists in place. These are the same instances the getters return,
     * so any list a caller already holds is emptied too. Rows already on screen keep their
     * selected look until they are bound again.
     */
    public void cleanListData() {
        if (addCameraDevice != null && addCameraDevice.size() != 0) {
            addCameraDevice.clear();
        }
        if (addDevice != null && addDevice.size() != 0) {
            addDevice.clear();
        }
    }

    /**
     * Despite its name, returns the camera selection rather than the source list passed to the
     * constructor.
     */
    public List<IpcInfomation> getListCameraDevice() {
        return addCameraDevice;
    }

    /**
     * Returns the combined light, socket and curtain selection, the same instance that the rows
     * modify.
     */
    public List<DeviceEntity> getListSensorDevice() {
        return addDevice;
    }

    public AddScenceDeviceAdapter(ActivityScenceAddDevice context, List<IpcInfomation> listCameraDevice, List<DeviceEntity> listLightRoomDevice, List<DeviceEntity> listSocketRoomDevice, List<DeviceEntity> listCurtainRoomDevice) {

        this.context = context;
        this.listCameraDevice = listCameraDevice;
        this.listLightRoomDevice = listLightRoomDevice;
        this.listSocketRoomDevice = listSocketRoomDevice;
        this.listCurtainRoomDevice = listCurtainRoomDevice;
    }

    @Override
    public int getCount() {
        // Always four sections. An empty section still occupies its row and is collapsed in
        // getView.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Any position of 3 or above falls into TYPE_3. For example, position 2 returns TYPE_2 and
        // binds the socket section.
        if (position == 0) {
            return TYPE_0;
        } else if (position == 1) {
            return TYPE_1;
        } else if (position == 2) {
            return TYPE_2;
        } else {
            return TYPE_3;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the four types above so that ListView keeps a separate recycle pool for each
        // section.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        int type = getItemViewType(position);

        ViewHolder viewHolder = null;

        // Inflates and looks up the child views only for a new row. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragmentroom_room, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = (TextView) convertView.findViewById(R.id.tv_fragmentroom_name);
            viewHolder.sensor = (NotScrollListview) convertView.findViewById(R.id.lv_fragmentroom_sensor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset before the switch because a recycled row may have been hidden by an
        // earlier bind of an empty section.
        viewHolder.deviceName.setVisibility(View.VISIBLE);
        viewHolder.sensor.setVisibility(View.VISIBLE);
        switch (type) {
            case TYPE_0:
                viewHolder.deviceName.setText(R.string.camera);
                // A fresh nested adapter is built on every bind, so per-row toggle state is read
                // back from the selection lists.
                viewHolder.sensor.setAdapter(new SelectAddCameraDevice(listCameraDevice));
                // An empty camera list hides both the header and the nested list, collapsing the
                // section.
                if (listCameraDevice.size() == 0) {
                    viewHolder.deviceName.setVisibility(View.GONE);
                    viewHolder.sensor.setVisibility(View.GONE);
                }
                break;
            case TYPE_1:
                viewHolder.deviceName.setText(R.string.light);
                viewHolder.sensor.setAdapter(new SelectAddDevice(listLightRoomDevice));
                if (listLightRoomDevice.size() == 0) {
                    viewHolder.deviceName.setVisibility(View.GONE);
                    viewHolder.sensor.setVisibility(View.GONE);
                }
                break;
            case TYPE_2:
                viewHolder.deviceName.setText(R.string.socket);
                viewHolder.sensor.setAdapter(new SelectAddDevice(listSocketRoomDevice));
                if (listSocketRoomDevice.size() ==0) {
                    viewHolder.deviceName.setVisibility(View.GONE);
                    viewHolder.sensor.setVisibility(View.GONE);
                }
                break;
            case TYPE_3:
                viewHolder.deviceName.setText(R.string.curtain);
                viewHolder.sensor.setAdapter(new SelectAddDevice(listCurtainRoomDevice));
                if (listCurtainRoomDevice.size() == 0) {
                    viewHolder.deviceName.setVisibility(View.GONE);
                    viewHolder.sensor.setVisibility(View.GONE);
                }
                break;
        }


        return convertView;
    }
    //*********************************************cameraListview的adater*******************************************************
    public static class ViewHolder {
        TextView deviceName;
        NotScrollListview sensor;
        TextView sensorname;
        TextView sensor_selector;
    }

    /**
     * Nested adapter for the camera section. Its row count is the size of the source list, and
     * getItem and getItemId are unused placeholders.
     */
    private class SelectAddCameraDevice extends BaseAdapter {
        private List<IpcInfomation> listCameraDevice;

        public SelectAddCameraDevice(List<IpcInfomation> listCameraDevice) {
            this.listCameraDevice = listCameraDevice;
        }

        @Override
        public int getCount() {
            return listCameraDevice.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(context, R.layout.scence_sensor_light_item, null);
                viewHolder = new ViewHolder();
                viewHolder.sensorname = (TextView) view.findViewById(R.id.sensor_name);
                viewHolder.sensor_selector = (TextView) view.findViewById(R.id.sensor_selector);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.sensorname.setText(listCameraDevice.get(position).name);
            // The icon is loaded again on every bind and given bounds from its own minimum size.
            drawable = context.getResources().getDrawable(R.mipmap.icon_bottom_main_camera);
            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.sensorname.setCompoundDrawables(drawable, null, null, null);
           final  ViewHolder finalViewHolder = viewHolder;
            // The toggle's look is restored from membership in addCameraDevice, since rows are
            // rebuilt whenever the outer list rebinds.
            viewHolder.sensor_selector.setSelected(addCameraDevice.contains(listCameraDevice.get(position)));
            viewHolder.sensor_selector.setOnClickListener(new View.OnClickListener() {
                // The flag belongs to this listener. A new listener, with the flag read from
                // addCameraDevice, is attached on every bind.
                boolean selector = addCameraDevice.contains(listCameraDevice.get(position));

                @Override
                public void onClick(View v) {
                    // Toggle trace: an unselected camera is tapped, so it is added and marked
                    // selected. A second tap removes it and clears the mark.
                    if (selector) {
                        finalViewHolder.sensor_selector.setSelected(false);
                        addCameraDevice.remove(listCameraDevice.get(position));
                        selector = false;
                    } else {
                        finalViewHolder.sensor_selector.setSelected(true);
                        addCameraDevice.add(listCameraDevice.get(position));
                        selector = true;
                    }
                }
            });


            return view;
        }
    }


    //*********************************************lightListview的adater*******************************************************
    private class SelectAddDevice extends BaseAdapter {
        List<DeviceEntity> listDevice;

        public SelectAddDevice(List<DeviceEntity> listDevice) {
            this.listDevice = listDevice;
        }

        @Override
        public int getCount() {
            return listDevice.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(context, R.layout.scence_sensor_light_item, null);
                viewHolder = new ViewHolder();
                viewHolder.sensorname = (TextView) view.findViewById(R.id.sensor_name);
                viewHolder.sensor_selector = (TextView) view.findViewById(R.id.sensor_selector);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.sensorname.setText(listDevice.get(position).device_name);
            // The icon is picked by device_type: 7, 11 or 15 gets the LED icon, 16 or 20 the
            // socket icon, and 10 the curtain icon. Other types get no icon from this code.
            if (listDevice.get(position).device_type == 7 || listDevice.get(position).device_type == 11 || listDevice.get(position).device_type == 15) {
                drawable = context.getResources().getDrawable(R.mipmap.icon_led_hover);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.sensorname.setCompoundDrawables(drawable, null, null, null);
            } else if (listDevice.get(position).device_type == 16 || listDevice.get(position).device_type== 20) {
                drawable = context.getResources().getDrawable(R.mipmap.scene_socket);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.sensorname.setCompoundDrawables(drawable, null, null, null);

            } else if (listDevice.get(position).device_type == 10) {
                drawable = context.getResources().getDrawable(R.mipmap.icon_curtain_hover);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.sensorname.setCompoundDrawables(drawable, null, null, null);
            }
            final ViewHolder finalViewHolder = viewHolder;
            // The selected look is restored from addDevice, so a device picked before a rebind
            // shows as picked again.
            viewHolder.sensor_selector.setSelected(addDevice.contains(listDevice.get(position)));
            viewHolder.sensor_selector.setOnClickListener(new View.OnClickListener() {
                // Same per-listener flag as the camera list. It is read from addDevice on every bind.
                boolean selector = addDevice.contains(listDevice.get(position));

                @Override
                public void onClick(View v) {
                    // Same add/remove toggle as the camera rows, but writing into the shared
                    // addDevice list.
                    if (selector) {
                        finalViewHolder.sensor_selector.setSelected(false);
                        addDevice.remove(listDevice.get(position));
                        selector = false;
                    } else {
                        finalViewHolder.sensor_selector.setSelected(true);
                        addDevice.add(listDevice.get(position));
                        selector = true;
                    }
                }
            });


            return view;
        }
    }


}
