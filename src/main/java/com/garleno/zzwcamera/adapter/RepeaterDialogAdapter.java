/*
 * Shows a list of plain strings in item_dialog_room rows by filling in the three hooks of
 * eventBaseAdapter: the inflated row, a holder for its tv_event text view, and the text for each
 * position.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garleno.zzwcamear.R;

import java.util.List;

/**
 * @describe ListView的SimpleAdapter
 */

public class RepeaterDialogAdapter extends eventBaseAdapter{
	
	public RepeaterDialogAdapter(List listdata, Context context) {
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
		// Each list element must be a String; any other type throws ClassCastException here.
		String controllername = (String) listdata.get(position);
		rommHolder.tvView.setText(controllername);
	}
	private static class ViewHolder extends BaseViewHolder{
		TextView tvView;
	}
}
