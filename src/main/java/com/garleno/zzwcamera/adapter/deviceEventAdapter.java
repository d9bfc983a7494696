/*
 * Fills device event rows for eventBaseAdapter, each showing a text for the event type and the
 * event time string. The base class inflates, recycles and tags the rows. This class names the
 * layout, finds the two text views for a new row and writes the values on every bind.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.alarmTypeStr;

import java.util.ArrayList;
import java.util.List;

public class deviceEventAdapter extends eventBaseAdapter {

	private Context context;
	public deviceEventAdapter(List list,Context context) {
		super(list,context);
		this.context = context ;

	}

	@Override
	protected View getConvertView() {
		return inflater.inflate(R.layout.item_event,null);
	}

	@Override
	protected BaseViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder() ;
        holder.tvView = (TextView) convertView.findViewById(R.id.tv_event) ;
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_event_time) ;
		return holder;
	}

	@Override
	protected void setContentView(int position, BaseViewHolder holder) {
		ViewHolder realHolder = (ViewHolder)holder;
		// The list passed in must be an ArrayList of DeviceEventinfo, or this cast fails when the
		// first row is bound.
		ArrayList<SDKCommonDef.DeviceEventinfo> temp= (ArrayList<SDKCommonDef.DeviceEventinfo>) listdata;
		SDKCommonDef.DeviceEventinfo deviceEventinfo = temp.get(position);
		SDKCommonDef.EAlarmType event_type=deviceEventinfo.EventType;
		String event_time=deviceEventinfo.event_time;
		realHolder.tvView.setText(alarmTypeStr.getTypeStr(context,event_type));
		realHolder.tvTime.setText(event_time);
	}

	private static class ViewHolder extends BaseViewHolder{
		TextView tvView;
		TextView tvTime;
	}
}
