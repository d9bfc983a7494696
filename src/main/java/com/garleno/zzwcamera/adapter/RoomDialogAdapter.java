/*
 * Shows SDKCommonDef.RoomEntity items in item_dialog_room rows through the eventBaseAdapter hooks.
 * It inflates the row, caches its tv_event text view in a holder, and writes each entry's roomname
 * into that view.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

import java.util.List;

/**
 * @describe ListView的SimpleAdapter
 */

public class RoomDialogAdapter extends eventBaseAdapter{
	
	public RoomDialogAdapter(List listdata, Context context) {
		super(listdata, context);
	}

	@Override
	protected View getConvertView() {
		return inflater.inflate(R.layout.item_dialog_room,null);
	}

	@Override
	protected BaseViewHolder initViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.tvView = (TextView) view.findViewById(R.id.tv_event);
		return holder;
	}

	@Override
	protected void setContentView(int position, BaseViewHolder holder) {
		ViewHolder rommHolder = (ViewHolder) holder;
		// The raw list is cast one element at a time, so each entry must be a RoomEntity or this
		// line throws ClassCastException.
		String name = ((SDKCommonDef.RoomEntity) listdata.get(position)).roomname;
		rommHolder.tvView.setText(name);
	}
	private static class ViewHolder extends BaseViewHolder{
		TextView tvView;
	}
}
