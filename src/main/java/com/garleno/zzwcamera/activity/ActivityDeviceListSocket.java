/*
 * Shows the devices of type 16 taken from the rooms passed in the intent, lists each with its room
 * name, and lets a tap switch one on or off. onCreate first builds two parallel lists whose
 * indexes match, deviceSocketListData and listSocketRoom. It then builds the views and the adapter
 * over those lists and asks the server for current device statuses. Server callbacks either touch
 * views inside runOnUiThread or post to myHandler, which refreshes the list or shows a toast on
 * the main thread. Pull-to-refresh repeats the status request, and a tap changes the status
 * locally first and puts the old value back if the request fails.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.DeviceAdapterSocket;
import com.garleno.zzwcamera.iface.OnItemClickListerner;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeviceListSocket extends BaseActivity implements View.OnClickListener  {

	private SwipeRefreshLayout swipe;
	ListView expandListView;
	private Button but_right;
	private Button but_left;
	DeviceAdapterSocket deviceAdapter;
	private String roomID;
    List<SDKCommonDef.RoomEntity> listSocketRoomm;
	UserClient user = UserClient.getInstant();
	List<SDKCommonDef.DeviceEntity> deviceListData;
	/**
	 * Holds devices with device_type 16 in room order; index k here pairs with index k of
	 * listSocketRoom.
	 */
	List<SDKCommonDef.DeviceEntity> deviceSocketListData = new ArrayList<>();//插销
	List<String> listSocketRoom = new ArrayList<>();
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices);
		Intent intent = getIntent();
		roomID = intent.getStringExtra("roomID");
		// The caller must supply both extras, and the i-th inner list of devices belongs to the
		// i-th entry of listSocketRoom, which the loop below relies on.
		List<List<SDKCommonDef.DeviceEntity>> devices = (List<List<SDKCommonDef.DeviceEntity>>) intent.getSerializableExtra("devices");
		listSocketRoomm = (List<SDKCommonDef.RoomEntity>) intent.getSerializableExtra("listSocketRoom");
        for (int i = 0;i < devices.size();i++){
            List<SDKCommonDef.DeviceEntity> SocketEntityList = devices.get(i);
            for (int j = 0;j <  SocketEntityList.size() ;j++){
				// Only entries with device_type 16 are kept, and each one adds its room's name at
				// the same time, so the two lists grow together. Example: devices [[t16, t5],
				// [t16]] gives two entries, named after rooms 0 and 1.
				if(devices.get(i).get(j).device_type==16){
					deviceSocketListData.add(SocketEntityList.get(j));
					listSocketRoom.add(listSocketRoomm.get(i).roomname);
				}
			}
        }
		// initView assigns swipe and image, so it must run before the visibility calls below.
		initView();

		// With no matching device the list area is hidden and the image is shown; tapping that
		// image shows a toast from onClick.
		if (deviceSocketListData.size()==0){
			swipe.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
		}
		else {
			swipe.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
		}
		gethomeDeviceStatus();
	}

	/**
	 * Reads the home ID from the app's shared preferences and asks for the status of every device
	 * in that home. On success each listed device takes the server's device_status for its
	 * device_id; on failure the spinner stops and the error name is shown as a toast.
	 */
	private void gethomeDeviceStatus() {
		String HomeID = UserUtilLib.ReadSharedPerference("app","camera_address");
		user.homeDeviceStatus(HomeID, new Response() {
			@Override
			public void CallBackFail(SDKCommonDef.ErrorCode error) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swipe.setRefreshing(false);
					}
				});
				sendMessage(TOAST,error.name());
			}

			@Override
			public void CallBackSuccess(Object object) {
				SDKCommonDef.HomeDeviceStatus status= (SDKCommonDef.HomeDeviceStatus) object;
				final List<SDKCommonDef.DeviceEntity> deviceList= status.device;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				// Devices with no match in the reply keep their old status, and the inner loop
				// stops at the first id match.
				for (int i = 0;i < deviceSocketListData.size();i++){
					for (SDKCommonDef.DeviceEntity entity:deviceList){
						if(deviceSocketListData.get(i).device_id.equals(entity.device_id)){
							// This is the same object already at index i, now updated, so
							// replaceEntity rebuilds the list with it at the same index.
							SDKCommonDef.DeviceEntity deviceEntity= deviceSocketListData.get (i);
							deviceEntity.device_status = entity.device_status;
							replaceEntity(i,deviceEntity);
							break;
						}
					}
				}
				// Posted after all statuses are copied; myHandler then redraws the list and stops
				// the spinner.
				sendMessage(FRESH_LIST,null);
					}
				});
			}



		});



	}

	private final int FRESH_LIST=1;
	private final int TOAST=2;
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the activity, the
	 * main thread here, so messages posted from server callbacks are handled there.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FRESH_LIST:
					deviceAdapter.notifyDataSetChanged();
					swipe.setRefreshing(false);
					break;
				case TOAST:


					Toast.makeText(ActivityDeviceListSocket.this,(String)msg.obj,Toast.LENGTH_LONG).show();
					break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Copies the list with the entry at position swapped for deviceEntity, then clears and refills
	 * the same list object instead of assigning a new one. A position outside the list leaves the
	 * contents unchanged.
	 */
	private void replaceEntity(int position, SDKCommonDef.DeviceEntity deviceEntity){

		List<SDKCommonDef.DeviceEntity> lists = new ArrayList<>();
		for (int i = 0;i < deviceSocketListData.size();i++){
			if (i == position){
				lists.add(deviceEntity);
			}else {
				lists.add(deviceSocketListData.get(i));
			}
		}
		deviceSocketListData.clear();
		for (SDKCommonDef.DeviceEntity entity :lists){
			deviceSocketListData.add(entity);
		}
	}

	private void initView(){
		but_right = (Button) findViewById(R.id.but_menu_right);
		but_left = (Button) findViewById(R.id.but_menu_left);
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(R.string.sensor);
		but_right.setVisibility(View.GONE);
		but_right.setBackgroundResource(R.mipmap.icon_right_setting);
		but_right.setOnClickListener(this);
		but_left.setBackgroundResource(R.mipmap.fanhui);
		but_left.setVisibility(View.VISIBLE);
		but_left.setOnClickListener(this);

		// 插座描述图片
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);


		expandListView = (ListView) findViewById(R.id.listview);

		swipe = (SwipeRefreshLayout) findViewById(R.id.id_swipe);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				gethomeDeviceStatus();
			}
		});
		//使Swipe自动刷新
		swipe.post(new Runnable() {
			@Override
			public void run() {
				swipe.setRefreshing(true);
			}
		});
		initListView();
	}

	private void initListView(){
		deviceAdapter = new DeviceAdapterSocket(deviceSocketListData, listSocketRoom,this, new OnItemClickListerner() {
			@Override
			public void onClick(int position) {
				// 切换插座开关状态
				ProgressDialogManager.getManager().show(ActivityDeviceListSocket.this,getString(R.string.operationing));
				// The status is flipped on the shared entity before the request: 0 becomes 1 and
				// any other value becomes 0. oldStatus is kept so that a failure can put the old
				// value back.
				final SDKCommonDef.DeviceEntity device = deviceSocketListData.get(position);
				final int oldStatus = device.device_status;
				if (device.device_status == 0) {
					device.device_status = 1;
				} else {
					device.device_status = 0;
				}
				Log.d("2222222", String.valueOf(device.device_status));
				List<SDKCommonDef.DeviceEntity> devices = new ArrayList<>();
				devices.add(device);
				// deviceAction takes an array, so the single device is copied into a one-element
				// array.
				SDKCommonDef.DeviceEntity[] devicess = new SDKCommonDef.DeviceEntity[devices.size()];
				for (int i = 0; i < devices.size(); i++) {
					devicess[i] = devices.get(i);
				}
				user.deviceAction(devicess, new Response() {
					@Override
					public void CallBackFail(SDKCommonDef.ErrorCode error) {
						ProgressDialogManager.getManager().disShow();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Restores the status on the main thread and redraws, so the row
								// again shows its state from before the tap.
								device.device_status = oldStatus;
								deviceAdapter.notifyDataSetChanged();
							}
						});
						sendMessage(TOAST,error.name());
					}

					@Override
					public void CallBackSuccess(Object object) {
						ProgressDialogManager.getManager().disShow();
						SDKCommonDef.DeviceAction device = (SDKCommonDef.DeviceAction)object;
						// The flipped status set before the request stays in place; FRESH_LIST
						// redraws the list and stops the spinner.
						sendMessage(FRESH_LIST,null);
					}
				});
			}
		});
		expandListView.setAdapter(deviceAdapter);
	}

	/**
	 * Posts a message to myHandler. obj stays unset when msg is null, which suits FRESH_LIST,
	 * while the TOAST case casts obj to String.
	 */
	private void sendMessage(int what, String msg) {
		Message message = myHandler.obtainMessage();
		message.what = what;
		if (msg != null) {
			message.obj = msg;
		}
		myHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_menu_left:
				finish();
				break;
			case R.id.image:
				ToastUtils.showToast(ActivityDeviceListSocket.this,getString(R.string.none_socket_sensor));
				break;
		}
	}


}
