/*
 * Builds cells from two parallel lists, taking a label from listText and an image resource from
 * listImage at the same index. It marks the image of one chosen position as selected. listText
 * sets the count, so listImage must be at least as long.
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

import java.util.ArrayList;

public class addRoomAdapter extends BaseAdapter {
	private ArrayList<String> listText ;
	private ArrayList<Integer> listImage ;
    private Context context;
    private int thisSelectPosition = -1;
	public addRoomAdapter(Context context, ArrayList<String> listText, ArrayList<Integer> listImage) {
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
        // Returns the image resource id, not the label.
        return listImage.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on each call, and convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_add_room, parent, false);
        viewHolder holder = new viewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.text);
        holder.imageView = (ImageView) convertView.findViewById(R.id.image);
        convertView.setTag(holder);
        holder.textView.setText(listText.get(position));
        holder.imageView.setImageResource(listImage.get(position));

        if(thisSelectPosition == position){
            holder.imageView.setSelected(true);
        }else {
            holder.imageView.setSelected(false);
        }
       
        
        return convertView;
    }
 
   /**
    * -1, or any position outside the list, selects nothing. The change shows only when cells are
    * next built, because this method does not notify.
    */
   public void setSelectPosition(int position){
       this.thisSelectPosition = position;
   }
    
    class viewHolder
    {
        private TextView textView;
        private ImageView imageView;
    }
    
    
}
