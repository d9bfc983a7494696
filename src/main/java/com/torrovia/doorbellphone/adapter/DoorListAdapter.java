/*
 * Binds a list of Doors to RecyclerView rows, each showing the door's name in one TextView, and
 * reports taps as row positions through the ItemClickListener given at construction. Rows are
 * inflated from item_monitor_doorlist in onCreateViewHolder and filled in onBindViewHolder. The
 * list is held by reference, so changes to it show once the adapter is notified.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovia.doorbellphone.callback.ItemClickListener;

import com.torrovia.doorbellphone.model.Doors;

import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Describe:单元门适配器
 */
public class DoorListAdapter extends RecyclerView.Adapter {
    private List<Doors> doors;
    private Context context;
    private ItemClickListener itemClickListener;

    public DoorListAdapter(Context context, List<Doors> doors, ItemClickListener itemClickListener) {
        this.context = context;
        this.doors = doors;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return doors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DoorViewHolder viewHolder = (DoorViewHolder) holder;
        viewHolder.nameView.setText(doors.get(position).getName());
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_monitor_doorlist, parent, false));
    }

    class DoorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public DoorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_monitordoorlist);
        }
    }
}
