/*
 * Lists door names and reports a tap on a name to a DoorClickListener with that row's position.
 * The position is stored as the name view's tag on every bind. The one click listener attached
 * when a row is first inflated therefore reads the row's current position even after recycling.
 * refreshListData swaps in new contents and redraws.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovia.doorbellphone.model.Doors;

import java.util.List;

import net.calvetra.smarthome.R;

public class DoorsAdapter extends BaseAdapter {

    private Context context;
    public List<Doors> doors;
    private DoorClickListener listener = null;

    public DoorsAdapter(Context context, List<Doors> doors, DoorClickListener listener){
        this.doors=doors;
        this.context=context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return doors != null? doors.size(): 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DoorViewHolder doorViewHolder=null;
        if(convertView == null) {
            doorViewHolder=new DoorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doorindex, parent, false);
            doorViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_title);
            doorViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position set by the latest bind. The listener given to the
                    // constructor must be non-null.
                    listener.listener((Integer) v.getTag());
                }
            });
            convertView.setTag(doorViewHolder);
        } else {
            doorViewHolder = (DoorViewHolder)convertView.getTag();
        }

        doorViewHolder.nameView.setTag(position);
        doorViewHolder.nameView.setText(doors.get(position).getName());

        return convertView;
    }

    //刷新数据
    public void refreshListData(List<Doors> lists){
        if(lists != null){
            // Contents are replaced in the same list and all rows redrawn; null input is ignored.
            doors.clear();
            doors.addAll(lists);
            notifyDataSetChanged();
        }
    }

    class DoorViewHolder {
        TextView nameView = null;
    }

    public interface DoorClickListener{
        void listener(int position);
    }
}
