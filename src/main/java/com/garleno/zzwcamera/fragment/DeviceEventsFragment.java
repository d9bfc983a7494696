/*
 * Lists device events page by page through UserClient.getDeviceMsgList and relies on the base
 * class for refreshing, paging and the footer state; tapping a row does nothing.
 */
package com.garleno.zzwcamera.fragment;

import android.view.View;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.deviceEventAdapter;
import com.garleno.zzwcamera.iface.Response;

import java.util.ArrayList;

public class DeviceEventsFragment extends BaseEventFragment<SDKCommonDef.DeviceEventinfo> {
	UserClient user;
	@Override
	void onListItemClick(int position) {
		
	}

	public DeviceEventsFragment() {
		user = UserClient.getInstant();
	}

	@Override
	void getEventLists() {
		user.getDeviceMsgList(pageLimit, offset, new Response() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void CallBackSuccess(Object result) {
				SDKCommonDef.ReDeviceEventlist my_result = (SDKCommonDef.ReDeviceEventlist) result;
				// Offset grows by the rows received: with pageLimit 10, a reply of 3 rows moves it
				// from 10 to 13 and ends paging.
				offset = offset + my_result.DeviceEvents.size();
				
				infoList.addAll(my_result.DeviceEvents);
				refreshList();
				if(my_result.DeviceEvents.size() < pageLimit){
					noLoadMore();
				}
			}
			
			@Override
			public void CallBackFail(SDKCommonDef.ErrorCode ret) {
				refreshListFail();
			}
		});
	
	}

	@Override
	void initAdapter(View rootView) {
		infoList = new ArrayList<SDKCommonDef.DeviceEventinfo>();
		baseAdapter =  new deviceEventAdapter(infoList,getActivity());
	}
}
