/*
 * Shows one row per sensor, with its name and an icon that reflects the sensor's status. The rows
 * are built through the eventBaseAdapter hooks: getConvertView inflates item_sensor,
 * initViewHolder finds the name text and image views once, and setContentView fills them for the
 * given position. The list handed to the constructor is read back through the inherited listdata
 * field.
 */
package com.garleno.zzwcamera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

import java.util.ArrayList;
import java.util.List;

public class sensorAdapter extends eventBaseAdapter {

	private static class ViewHolder extends
			eventBaseAdapter.BaseViewHolder {
		public TextView tvView;
		public ImageView iv;
	}

	public sensorAdapter(List list, Context context) {
		super(list, context);
	}

	@Override
	protected eventBaseAdapter.BaseViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tvView = (TextView) convertView.findViewById(R.id.tv_sensor_name);
		holder.iv = (ImageView) convertView.findViewById(R.id.img_pic);

		return holder;
	}

	@Override
	protected void setContentView(int position,
								  eventBaseAdapter.BaseViewHolder holder) {
		sensorAdapter. ViewHolder h = (ViewHolder) holder;
		// The cast requires listdata to be an ArrayList of AppSensorInfo; any other List
		// implementation throws ClassCastException here.
		ArrayList<SDKCommonDef.AppSensorInfo> l=(ArrayList<SDKCommonDef.AppSensorInfo>)listdata;
		SDKCommonDef.AppSensorInfo mTile = l.get(position);
		byte[] sensor_name = mTile.sensor_name;
		boolean status=mTile.status;
		// The raw name bytes are decoded with the platform default charset, which is UTF-8 on
		// Android.
		String sensorName=new String(sensor_name);
		h.tvView.setText(sensorName);
		// A true status selects icon_sensor_list and a false one selects icon_sensor_list_normal;
		// the icon is set as the image view's background.
		if (status){
			h.iv.setBackgroundResource(R.mipmap.icon_sensor_list);
		}else {
			h.iv.setBackgroundResource(R.mipmap.icon_sensor_list_normal);
		}
	}

	@Override
	protected View getConvertView() {
		return inflater.inflate(R.layout.item_sensor, null);
	}


}
