/*
 * Binds SDKCommonDef.RoomEntity items to home_list_item rows that show the room name and a
 * room-type icon. A row tap is forwarded to the onRoomListListerner as onItemClick with the row
 * position. Views are recycled through a viewHolder kept in the view tag, and the listener taken
 * from the constructor must be non-null before any row is tapped.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.onRoomListListerner;

import java.util.List;

public class HorizontalListViewRoomAdapter extends BaseAdapter {
	private Context context;
	private List<SDKCommonDef.RoomEntity> listdata;
	private onRoomListListerner aRListerner;
	private boolean isOnEditMode;
	/**
	 * Icon table indexed by roomtype; it has nine entries, so roomtype must lie in 0 to 8.
	 */
	private int[] RoomPicId={R.mipmap.ketinga,R.mipmap.cantinga,R.mipmap.chufanga,R.mipmap.woshia,R.mipmap.shufanga,R.mipmap.yangtaia,R.mipmap.yushia,R.mipmap.chekua,R.mipmap.cangkua};

	public HorizontalListViewRoomAdapter(Context context,List<SDKCommonDef.RoomEntity> listdata2, onRoomListListerner aRListerner) {
		this.listdata=listdata2;
		this.context = context;
		this.aRListerner = aRListerner;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// A new row is inflated only when the list offers no recycled view; otherwise the cached
		// holder is reused, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_list_item, null);
			holder.itemImage = (ImageView) convertView.findViewById(R.id.img_list_item);
			holder.itemText = (TextView) convertView.findViewById(R.id.text_list_item);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// 每次绑定都重设监听，保证复用的视图回调当前位置
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aRListerner.onItemClick(position);
			}
		});
		// getCount and getView read the list passed to the constructor directly, so changes to
		// that list appear once the owner refreshes the adapter.
		holder.itemText.setText(listdata.get(position).roomname);
		holder.itemImage.setImageResource(R.mipmap.chufanga);
		holder.itemImage.setImageResource(RoomPicId[listdata.get(position).roomtype]);
		return convertView;
	}
	private static class viewHolder {
		ImageView itemImage;
		TextView itemText;
		LinearLayout layout;

	}
}
