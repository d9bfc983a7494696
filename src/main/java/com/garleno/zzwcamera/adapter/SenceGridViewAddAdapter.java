/*
 * Feeds a grid of scene choices: each cell is inflated from item_add_room and shows the string and
 * the image at the same index, and setSelectPosition marks one cell's image as selected. getCount
 * follows listText, so listImage must hold at least as many entries.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleno.zzwcamear.R;

import java.util.List;

/**
 * Scene choices when adding a scene, pairing listText (string resource ids) and listImage
 * (drawable ids) by index, in the shape of addRoomAdapter.
 */
public class SenceGridViewAddAdapter extends BaseAdapter {
    private List<Integer> listText;
    private List<Integer> listImage;
    private Context context;
    /**
     * -1 matches no position, so no cell starts selected.
     */
    private int thisSelectPosition = -1;

    public SenceGridViewAddAdapter(Context context, List<Integer> listText, List<Integer> listImage) {
        this.context = context;
        this.listText = listText;
        this.listImage = listImage;
    }

    @Override
    public int getCount() {
        return listText.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the drawable id, not the text.
        return listImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_add_room, parent, false);
        viewHolder holder = new viewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.text);
        holder.imageView = (ImageView) convertView.findViewById(R.id.image);
        convertView.setTag(holder);
        // The Integer unboxes to setText(int), so it is looked up as a string resource.
        holder.textView.setText(listText.get(position));
        holder.imageView.setImageResource(listImage.get(position));
        // Only the image gets the selected state, and only at the chosen position.
        holder.imageView.setSelected(thisSelectPosition == position);
        return convertView;
    }

    /**
     * Only stores the position; the grid shows the change after the adapter redraws, for example
     * after notifyDataSetChanged.
     */
    public void setSelectPosition(int position) {
        this.thisSelectPosition = position;
    }

    class viewHolder {
        private TextView textView;
        private ImageView imageView;
    }
}
