/*
 * Shows the devices of types 7, 11 and 15 taken from the room groups in the launching Intent, each
 * paired with its room name, in a pull-to-refresh list, and lets a tap toggle one device's status.
 * onCreate filters the nested device lists, initView wires the views and adapter, and
 * gethomeDeviceStatus then asks the user client for current statuses. Each network callback edits
 * deviceLightListData in place and posts FRESH_LIST or TOAST to myHandler, which redraws the
 * adapter and stops the spinner or shows the error name.
 */
package com.garleno.zzwcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivik.SDKCommonDef.DeviceAction;
import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.HomeDeviceStatus;
import com.norvivik.SDKCommonDef.RoomEntity;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.adapter.DeviceAdapter;
import com.garleno.zzwcamera.iface.OnItemClickListerner;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeviceList extends BaseActivity implements OnClickListener {

	ListView expandListView;
	DeviceAdapter sADP;

	private Button but_right;
	
	private Button but_left;

	private ImageView image;
	 List<DeviceEntity> deviceListData;
	
	 /**
	  * Parallel to listLightRoom: entry k of each describes the same device, so both must grow
	  * together.
	  */
	 List<DeviceEntity> deviceLightListData=new ArrayList<DeviceEntity>();
	 /**
	  * Room list from the Intent; entry i names the room of group i in the "devices" extra.
	  */
	 List<RoomEntity> listLightRoomm;
	 
	 List<String> listLightRoom=new ArrayList<String>();
	
	private String roomID;
	
	private SwipeRefreshLayout swipe;
	
	/**
	 * Message codes handled by myHandler.
	 */
	private final  int FRESH_LIST =1;
	private final int TOAST = 2;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices);

		Intent intent = getIntent();
		roomID = intent.getStringExtra("roomID");
		listLightRoomm = (List<RoomEntity>) intent.getSerializableExtra("listLightRoom");
		List<List<DeviceEntity>> devices = (List<List<DeviceEntity>>) intent.getSerializableExtra("devices");

		// Outer index i picks a room group and k a device in it. If group 0 holds types [7, 3] and
		// group 1 holds [15], two devices are kept, with room names from entries 0 and 1.
		// listLightRoomm needs at least as many entries as there are groups, or get(i) throws.
		for (int i = 0; i < devices.size(); i++) {
			List<DeviceEntity> child = devices.get(i);			
			for (int k = 0; k < child.size(); k++) {
				if (devices.get(i).get(k).device_type == 7||devices.get(i).get(k).device_type == 11||devices.get(i).get(k).device_type == 15) {
					deviceLightListData.add(child.get(k));
					listLightRoom.add(listLightRoomm.get(i).roomname);
					System.out.println();
					
				}

			}

		}

		initView();
		// With no matching device, the placeholder image replaces the list; tapping it shows a
		// hint through onClick.
		if (deviceLightListData.size() == 0) {
			image.setVisibility(View.VISIBLE);
			swipe.setVisibility(View.GONE);
		}else{
			image.setVisibility(View.GONE);
			swipe.setVisibility(View.VISIBLE);
			}
		// Runs even for an empty list; the spinner started in initView stays on until a callback
		// posts FRESH_LIST or a failure clears it.
		gethomeDeviceStatus();
	}

	/**
	 * Created with no Looper argument during activity construction, so it binds to the main thread
	 * and the network callbacks' messages are handled there.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH_LIST: {

				// FRESH_LIST both redraws and ends the refresh animation, so every path that posts
				// it also stops the spinner.
				sADP.notifyDataSetChanged();
				swipe.setRefreshing(false);			
				break;
			}
			case TOAST:
				Toast.makeText(ActivityDeviceList.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initListView() {

		sADP = new DeviceAdapter(deviceLightListData,listLightRoom, this, new OnItemClickListerner() {

			@Override
			public void onClick(final int position) {
				
						final Activity ac = ActivityDeviceList.this;
						
						final DeviceEntity deviceAction = deviceLightListData.get(position);
						
						// The status is flipped before the request: 0 becomes 1, and any other
						// value becomes 0. On failure the previous value is put back and the
						// error is shown.
						final int oldStatus = deviceAction.device_status;
						deviceAction.device_status = (deviceAction.device_status == 0) ? 1 : 0;
						ProgressDialogManager.getManager().show(ac, ac.getString(R.string.operationing));

						// The single device goes through a list and then an array because
						// deviceAction takes an array.
						List<DeviceEntity> listAction = new ArrayList<DeviceEntity>();
						listAction.add(deviceAction);

						DeviceEntity[] parm = new DeviceEntity[listAction.size()];
						for (int i = 0; i < listAction.size(); i++) {
							parm[i] = listAction.get(i);
						}

						// 进行操作
						user.deviceAction(parm, new Response() {
							@Override
							public void CallBackSuccess(Object obj) {
								// 设备操作成功
								ProgressDialogManager.getManager().disShow();
								// On success the first entity the server returns replaces the
								// local one, so the row shows the status the server reports rather
								// than the local flip.
								DeviceAction da = (DeviceAction) obj;
								
								// 更新界面
								replaceEntity(position, da.device.get(0));
								
								sendMessage(FRESH_LIST,null);
							}

							@Override
							public void CallBackFail(ErrorCode error) {
								ProgressDialogManager.getManager().disShow();
								deviceAction.device_status = oldStatus;
								sendMessage(FRESH_LIST, null);
								sendMessage(TOAST, error.name());
							}
						});
			 
					}
		});

		expandListView.setAdapter(sADP);
	}

	private void initView() {

		but_right = (Button) findViewById(R.id.but_menu_right);
		
		but_left = (Button) findViewById(R.id.but_menu_left);

		((TextView)findViewById(R.id.tv_title)).setText(R.string.sensor);
		

		// The right button is hidden, so only the back button and the placeholder image reach
		// onClick.
		but_right.setVisibility(View.GONE);
		but_right.setBackgroundResource(R.mipmap.icon_right_setting);
		but_right.setOnClickListener(this);

		but_left.setBackgroundResource(R.mipmap.fanhui);
		but_left.setVisibility(View.VISIBLE);
		but_left.setOnClickListener(this);

		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
		
		expandListView = (ListView) findViewById(R.id.listview);
		
		swipe = (SwipeRefreshLayout) findViewById(R.id.id_swipe);
		swipe.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				gethomeDeviceStatus();
			}
		});
		
		// Posted so it runs once the layout is attached; calling it directly during onCreate may
		// not show the spinner.
		swipe.post(new Runnable() {
			@Override
			public void run() {
				swipe.setRefreshing(true);
			}
		});

		// Must follow the findViewById calls, since initListView sets the adapter on
		// expandListView.
		initListView();
	}

	/**
	 * 
	 * @param position
	 * 			要替换的项在列表中的位置
	 * @param entity
	 * 			要替换的值
	 */
	private void replaceEntity (int position, DeviceEntity entity) {
		// Copies the list with one slot swapped, then refills the same list object. For [A, B, C],
		// position 1 and X, the result is [A, X, C]; a position out of range leaves the contents
		// unchanged.
		List<DeviceEntity> temp = new ArrayList<DeviceEntity>();
		for (int i = 0; i < deviceLightListData.size(); i++) {
			if (i == position) {
				temp.add(entity);
			} else {
				temp.add(deviceLightListData.get(i));
			}
		}
		deviceLightListData.clear();
		for (DeviceEntity e : temp) {
			deviceLightListData.add(e);
		}
	}
	
	
	/**
	 * 获得家居设备状态
	 */
	private void gethomeDeviceStatus() {
		// The address id comes from the "app" preferences under "camera_address" and selects which
		// home's statuses are fetched.
		String addressId = UserUtilLib.ReadSharedPerference("app", "camera_address");
		user.homeDeviceStatus(addressId, new Response() {
			
			@Override
			public void CallBackSuccess(Object obj) {
				
			
				// 获取最新的家居设备状态, 更新到控件上
				HomeDeviceStatus homeDeviceStatus = (HomeDeviceStatus) obj;
				List<DeviceEntity> device = homeDeviceStatus.device;
				// Each listed device takes the first server entry with the same device_id; devices
				// absent from the reply keep their old status. device_status_type is read from the
				// first child's device_num, so Device_child must not be empty for a matched
				// device.
				for (int i = 0; i < deviceLightListData.size(); i++) {
					for (DeviceEntity entity : device) {
						if (deviceLightListData.get(i).device_id.equals(entity.device_id)) {
							DeviceEntity mergeEntity = deviceLightListData.get(i);
							// 合并数据
							mergeEntity.device_status = entity.device_status;
							mergeEntity.device_status_type = deviceLightListData.get(i).Device_child.get(0).device_num;
							// 更新到列表
							replaceEntity(i, mergeEntity);
							break;
						}

						
					}
				

				}
				
				// 循环完毕，发消息更新界面
				sendMessage(FRESH_LIST, null);

			}

			@Override
			public void CallBackFail(ErrorCode error) {

				// The spinner is cleared here on the UI thread, and the error name is then shown
				// through the handler.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						swipe.setRefreshing(false);
					}
				});
			
				sendMessage(TOAST, error.name());
			}
		});
	}
	
	/**
	 * 向 Handler 发送消息
	 */
	private void sendMessage(int what, String obj) {
		// obtainMessage reuses a pooled Message; obj is set only when given, so FRESH_LIST
		// messages carry none.
		Message ms = myHandler.obtainMessage(); // 获取消息
		ms.what = what;
		if (obj != null) {
			ms.obj = obj;
		}
		myHandler.sendMessage(ms); // 发送消息
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_menu_left:
			finish();
			break;

		case R.id.image:
	
				ToastUtils.showToast(ActivityDeviceList.this, getString(R.string.none_light_sensor));
			break;

		default:
			break;
		}
	}

}
