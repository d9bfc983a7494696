/*
 * Base for event list adapters. It holds the list and an inflater and runs the holder pattern in
 * getView, while subclasses supply the row view, build a holder for it and bind one position. A
 * new view and holder are made only when no recycled view is offered; a recycled view brings its
 * holder back from its tag.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract  class eventBaseAdapter extends BaseAdapter {

	protected List listdata;
	protected LayoutInflater inflater;
	public eventBaseAdapter(List list,Context context) {
		this.listdata=list;
		inflater=LayoutInflater.from(context);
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	protected abstract View getConvertView();

	protected abstract BaseViewHolder initViewHolder(View convertView);
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder = null;
		if (convertView == null) {
			convertView = getConvertView();
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// This works only because every recycled view came from this getView, which sets the
			// tag.
			holder = (BaseViewHolder) convertView.getTag();
		}

		setContentView(position,holder);
		return convertView;
	}

	protected abstract void setContentView(int position, BaseViewHolder holder) ;
	//基类ViewHolder
	public static class BaseViewHolder
	{

	}

	//子类viewHolder
	public static class ViewHolder extends BaseViewHolder{
		TextView textView;
	}
}
