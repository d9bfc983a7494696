/*
 * Shows appliance types as tappable rows, each with an icon and name taken from an ApplianceModel.
 * The model's isSelect flag drives both the icon's selected state and the text colour. A tap goes
 * to the listener passed in, which decides what selection means, and the adapter itself never
 * changes the model.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.OnRecyclerViewItemClickListener;
import com.garleno.zzwteccamera.model.ApplianceModel;

import java.util.ArrayList;

public class StudyInfraredDeviceTypeAdapter extends RecyclerView.Adapter {

    private ArrayList<ApplianceModel> model;
    private Context context;
    private OnRecyclerViewItemClickListener listener;
    public StudyInfraredDeviceTypeAdapter(Context context, ArrayList<ApplianceModel> model, OnRecyclerViewItemClickListener listener){
        this.context = context;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MTypeHolder mTypeHolder = (MTypeHolder)holder;
        boolean select = model.get(position).isSelect();
            mTypeHolder.iv.setBackgroundResource(model.get(position).getIcon());
        mTypeHolder.iv.setSelected(select);
        String colour;
        // Selected rows get blue text and the others dark grey, as "#rrggbb" strings for
        // Color.parseColor.
        if(select){
            colour = "#2c80ff";
        }else {
            colour = "#333333";
        }
        mTypeHolder.tv.setTextColor(Color.parseColor(colour));
        mTypeHolder.tv.setText(model.get(position).getName());
        mTypeHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap changes nothing. Otherwise the listener runs first, then
                // only the icon's selected flag is set, to the opposite of isSelect as read after
                // the listener. The text colour follows only on the next bind.
                if(listener != null){
                    listener.onItemClick(position);
                    mTypeHolder.iv.setSelected(!model.get(position).isSelect());
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_studyinfrared_type, null));
    }

    public class MTypeHolder extends RecyclerView.ViewHolder{

        private ImageView iv;
        private TextView tv;
        private LinearLayout ll;
        public MTypeHolder(View view) {
            super(view);
            iv = (ImageView)view.findViewById(R.id.iv_item_studyinfraredtype);
            tv = (TextView)view.findViewById(R.id.tv_item_studyinfraredtype);
            ll = (LinearLayout)view.findViewById(R.id.ll_item_studyinfraredtype);
        }
    }
}
