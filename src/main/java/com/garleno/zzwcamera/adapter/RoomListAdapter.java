/*
 * Binds SDKCommonDef.RoomEntity items to item_ipc_room rows with a title, a picture loaded by
 * Universal Image Loader, and edit and delete buttons. The isOnEditMode flag, set through
 * setIsOnEditMode, decides what a tap does. In edit mode the buttons are shown and call
 * onItemEditTitle or onItemDelete; otherwise they are hidden and a tap on the row body calls
 * onItemClick. Every callback passes the row position to the onRoomListListerner given to the
 * constructor.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.onRoomListListerner;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {
	private Context context;
	// 房间数据源
	private List<SDKCommonDef.RoomEntity> listdata;
	private onRoomListListerner aRListerner;
	private boolean isOnEditMode;
	SharedPreferences spUrl;

	public RoomListAdapter(Context context, List<SDKCommonDef.RoomEntity> listdata2,
			onRoomListListerner aRListerner) {
		this.listdata = listdata2;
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
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ipc_room, null);
			holder.title = (TextView) convertView.findViewById(R.id.ItemText);
			holder.rv_item = (RelativeLayout) convertView.findViewById(R.id.rv_item);
			holder.itemImage = (ImageView) convertView.findViewById(R.id.ItemImage);

			holder.but_edit = (ImageButton) convertView
					.findViewById(R.id.but_edit);
			holder.but_delete = (ImageButton) convertView
					.findViewById(R.id.but_delete);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// The button listeners are replaced on every bind, because a recycled row would otherwise
		// report the position it was first built for.
		holder.but_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aRListerner.onItemEditTitle(position);
			}
		});

		holder.but_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aRListerner.onItemDelete(position);
			}
		});

		holder.title.setText(listdata.get(position).roomname);
		// The title alignment follows the mode: left beside the visible buttons, and centered when
		// the buttons are gone.
		if (isOnEditMode) {
			holder.title.setGravity(Gravity.LEFT);
			holder.but_edit.setVisibility(View.VISIBLE);
			// Clearing the row listener in edit mode keeps a tap on the row body from reaching
			// onItemClick while the buttons are shown.
			holder.rv_item.setOnClickListener(null);
			holder.but_delete.setVisibility(View.VISIBLE);
		} else {
			holder.title.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.but_edit.setVisibility(View.GONE);
			holder.but_delete.setVisibility(View.GONE);
			holder.rv_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aRListerner.onItemClick(position);
				}
			});
		}
		// picurl must not be null; an empty value skips loading and clears the image view.
		String picurl=listdata.get(position).picurl;
		if(!picurl.equals("")){
			ImageLoader.getInstance().displayImage(picurl, holder.itemImage);
		} else {
			// Cancelling any pending load first stops a download started for the row this recycled
			// view last showed from later replacing the cleared image.
			ImageLoader.getInstance().cancelDisplayTask(holder.itemImage);
			holder.itemImage.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Only stores the flag. Rows on screen switch layout when getView runs again, for example
	 * after notifyDataSetChanged.
	 */
	public void setIsOnEditMode(boolean isOnEditMode) {
		this.isOnEditMode = isOnEditMode;
	}

	private static class viewHolder {
		TextView title;
		RelativeLayout rv_item;
		ImageButton but_edit;
		ImageButton but_delete;
		ImageView itemImage;
	}
}
