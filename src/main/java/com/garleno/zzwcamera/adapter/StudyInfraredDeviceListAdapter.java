/*
 * Shows a list of infrared appliances, each row an icon chosen from its device_type plus the
 * device name. A tap on the name is reported to the listener passed to the constructor. The
 * adapter only reads the list it was given, holding it by reference.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

public class StudyInfraredDeviceListAdapter extends RecyclerView.Adapter{

    private Context context;
    private OnRecyclerViewItemClickListener listener;
    private ArrayList<SDKCommonDef.SensorChildEntity > applianceList;
    public StudyInfraredDeviceListAdapter(Context context, ArrayList<SDKCommonDef.SensorChildEntity> applianceList, OnRecyclerViewItemClickListener listener){
        this.context = context;
        this.applianceList = applianceList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return applianceList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only builds MViewHolder.
        MViewHolder viewHolder = (MViewHolder)holder;
        // Types 500 to 506 each pick one icon, and any other type sets no background here.
        switch (applianceList.get(position).device_type) {
            case 500://DVD
                viewHolder.iv.setBackgroundResource(R.mipmap.dvd_icon);
                break;
            case 501://空调
                viewHolder.iv.setBackgroundResource(R.mipmap.air_conditioner_icon);
                break;
            case 502://TV
                viewHolder.iv.setBackgroundResource(R.mipmap.tv_icon);
                break;
            case 503://OSD_STB
                viewHolder.iv.setBackgroundResource(R.mipmap.tv_stb_icon);
                break;
            case 504://OTT_STB
                viewHolder.iv.setBackgroundResource(R.mipmap.net_stb_icon);
                break;
            case 505://投影仪
                viewHolder.iv.setBackgroundResource(R.mipmap.projector_icon);
                break;
            case 506://SPEAKER
                viewHolder.iv.setBackgroundResource(R.mipmap.sound_icon);
                break;
        }
        viewHolder.tv.setText(applianceList.get(position).device_name);
        // Only the text view carries the click handler, so taps elsewhere on the row are not
        // reported. The position sent is the one captured when the row was bound.
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MViewHolder(LayoutInflater.from(context).inflate(R.layout.item_studyinfrared_list, parent, false));
    }

    public class MViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv;
        private TextView tv;
        public MViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv_item_studyinfraredlist);
            tv = (TextView)view.findViewById(R.id.tv_item_studyinfraredlist);
        }
    }
}
