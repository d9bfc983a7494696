/*
 * Displays a list of device entities as RecyclerView rows, each labelled with its one-based number
 * and device name. A tap on a row toggles that row's selector view and then calls the registered
 * listener with the row position. The device list arrives through setData and the listener through
 * setItemOnClickListener, and both stay null until set.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists sensor devices as numbered rows. Tapping a row toggles its selector, and every tap is
 * reported.
 */
public class ScenceLinkageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<SDKCommonDef.DeviceEntity> sensorDeviceList;
    private Context context;
    private itemOnClickListener itemOnClickListener;
    public ScenceLinkageAdapter(Context context){

        this.context = context;

    }
    @Override
    public int getItemCount() {
        // Fails on a null list, so setData must run before the RecyclerView first asks for a
        // count.
        return sensorDeviceList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only builds Sensor holders, so this check always passes. The label is
        // position + 1, a dot and the name, so position 0 with name "Hall" shows "1.Hall".
        if(holder instanceof Sensor){
              ((Sensor)holder).sensorName.setText((position + 1) + "." + sensorDeviceList.get(position).device_name);
              ((Sensor)holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The selected flag lives only on the row's view and not in the device list.
                      // The listener gets only the position and must keep its own record of which
                      // rows are on.
                      if(!((Sensor)holder).sensorSelector.isSelected()){
                          ((Sensor)holder).sensorSelector.setSelected(true);
                      }else {
                          ((Sensor)holder).sensorSelector.setSelected(false);
                      }
                      // Both changes, on and off, reach the listener. A listener must be set
                      // before the first row is tapped.
                      itemOnClickListener.onItemClick(position);
                  }
              });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Sensor(LayoutInflater.from(context).inflate(R.layout.item_linkage_setting,parent,false));
    }

    class Sensor extends RecyclerView.ViewHolder{

        private RelativeLayout relativeLayout;
        private TextView sensorName, sensorSelector;
        public Sensor(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.sensor_relativelayout);
            sensorName = (TextView)itemView.findViewById(R.id.tv_sensor_name);
            sensorSelector = (TextView)itemView.findViewById(R.id.sensor_selector);
        }
    }


    public void setData(ArrayList<SDKCommonDef.DeviceEntity> sensorDeviceList){

        this.sensorDeviceList = sensorDeviceList;
    }

    public void setItemOnClickListener(final itemOnClickListener itemOnClickListener){
        this.itemOnClickListener = itemOnClickListener;
    }

    public interface itemOnClickListener{
        void onItemClick(int num);
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same position.
     * onCreateViewHolder ignores the type and builds the same layout each time.
     */
    @Override
    public int getItemViewType(int position) {
       return position;
   }
}
