/*
 * Menu screen with three labels for alarm events, device events and system messages. Tapping one
 * opens MessageActivity with an activityType extra of 1, 2 or 3 that identifies the tapped label.
 * lazyLoad and onDestroyRemove do nothing, so becoming visible loads no data.
 */
package com.garleno.zzwcamera.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.activity.MessageActivity;

public class MessageFragment extends BaseLazyFragment implements View.OnClickListener  {
	private TextView tvAlarm,tvDevice,tvSystem;

	/* (non-Javadoc)
	 * @see com.garleno.zzwcamera.fragment.BaseLazyFragment#onLazyCreatView(android.view.LayoutInflater, android.view.ViewGroup)
	 */
	@Override
	protected View onLazyCreatView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fragment_message, container,false);
		initView(v);
		return v;
	}

	/* (non-Javadoc)
	 * @see com.garleno.zzwcamera.fragment.BaseLazyFragment#lazyLoad()
	 */
	@Override
	protected void lazyLoad() {
	}

	/* (non-Javadoc)
	 * @see com.garleno.zzwcamera.fragment.BaseLazyFragment#onDestroyRemove()
	 */
	@Override
	protected void onDestroyRemove() {

	}
	
	private void initView(View v){
		tvAlarm=(TextView)v.findViewById(R.id.tv_messagefragment_alarm);
		tvDevice=(TextView)v.findViewById(R.id.tv_messagefragment_device);
		tvSystem=(TextView)v.findViewById(R.id.tv_messagefragment_system);
		
		tvAlarm.setOnClickListener(this);
		tvDevice.setOnClickListener(this);
		tvSystem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the three labels set up in initView use this listener, so every intent gets one of
		// the three codes.
		Intent intent=new Intent(getActivity().getApplicationContext(), MessageActivity.class);
		int id = v.getId();
		if (id == R.id.tv_messagefragment_alarm) {
			intent.putExtra("activityType", 1);//报警事件
		} else if (id == R.id.tv_messagefragment_device) {
			intent.putExtra("activityType", 2);//设备事件
		} else if (id == R.id.tv_messagefragment_system) {
			intent.putExtra("activityType", 3);//系统消息
		}
		startActivity(intent);
	}
}
