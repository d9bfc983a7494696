/*
 * Fills alarm event rows for eventBaseAdapter. Each row shows a text for the alarm type, the alarm
 * time string and a picture loaded from the event's URL. The base class creates and recycles views
 * and holders; this class supplies the layout, finds the views once per new row and binds data on
 * each call.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.alarmTypeStr;

import java.util.ArrayList;
import java.util.List;

public class alarmEventAdapter extends eventBaseAdapter {


	private Context context ;
	public alarmEventAdapter(List list,Context context) {
		super(list,context);
		this.context = context ;
	}

	@Override
	protected View getConvertView() {
		return inflater.inflate(R.layout.item_alarm_even,null);
	}

	@Override
	protected BaseViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder() ;
		holder.tvView = (TextView) convertView.findViewById(R.id.tv_event) ;
		holder.imgView = (ImageView) convertView.findViewById(R.id.img_pic);
		holder.tv_event_time= (TextView) convertView.findViewById(R.id.tv_event_time);
		return holder;
	}

	@Override
	protected void setContentView(int position, BaseViewHolder holder) {
		ViewHolder realHolder = (ViewHolder)holder;
		// The list given to the constructor must be an ArrayList of AlarmEventinfo, or this cast
		// fails at run time.
		ArrayList<SDKCommonDef.AlarmEventinfo> temp= (ArrayList<SDKCommonDef.AlarmEventinfo>) listdata;
		SDKCommonDef.AlarmEventinfo alarmEventinfo = temp.get(position);
		String event_time=alarmEventinfo.alarm_time;
	    realHolder.tvView.setText(alarmTypeStr.getTypeStr(context,alarmEventinfo.Alarmtype));
		realHolder.tv_event_time.setText(event_time);
		final String url = alarmEventinfo.PictureUrl;
        // Universal Image Loader fills the view asynchronously, and its singleton must be
        // configured before the first row is shown.
        ImageLoader.getInstance().displayImage(url,realHolder.imgView);


	}

	private static class ViewHolder extends BaseViewHolder{
		TextView tvView;
		ImageView imgView;
		TextView tv_event_time;
	}
}
