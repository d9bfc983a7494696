/*
 * Shows service events as rows that pair a readable alarm type with the event time, using the
 * eventBaseAdapter hooks. getConvertView inflates item_event, initViewHolder looks up the two text
 * views, and setContentView turns each event's numeric type string into display text through
 * alarmTypeStr. The base class receives the same list and context that this class uses.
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

public class serviceEventAdapter extends eventBaseAdapter {

	private static class ViewHolder extends
			eventBaseAdapter.BaseViewHolder {
		public TextView tvView;
		public TextView tvViewTime;
	}
	private Context context;
	public serviceEventAdapter(List listData, Context context) {
		super(listData, context);
		// The context is kept here as well because setContentView needs it to resolve the alarm
		// type text.
		this.context=context;
	}

	@Override
	protected eventBaseAdapter.BaseViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tvView = (TextView) convertView.findViewById(R.id.tv_event);
		holder.tvViewTime= (TextView) convertView.findViewById(R.id.tv_event_time);
		return holder;
	}

	@Override
	protected void setContentView(int position,
								  eventBaseAdapter.BaseViewHolder holder) {
		//实体类对象
		serviceEventAdapter. ViewHolder h = (ViewHolder) holder;
		// The cast requires listdata to be an ArrayList of ServiceEventinfo; any other List type
		// throws ClassCastException.
		ArrayList<SDKCommonDef.ServiceEventinfo> l=(ArrayList<SDKCommonDef.ServiceEventinfo>)listdata;
		SDKCommonDef.ServiceEventinfo mTile = l.get(position);
		String  alarmType = mTile.EventType;
		String event_time=mTile.event_time;
		// EventType must hold a decimal integer, for example "3" becomes 3 for the lookup; a null
		// or non-numeric value throws NumberFormatException.
		h.tvView.setText(alarmTypeStr.getTypeStr(context,Integer.valueOf(alarmType)));
		h.tvViewTime.setText(event_time);
	}

	@Override
	protected View getConvertView() {
		return inflater.inflate(R.layout.item_event, null);
	}


}
