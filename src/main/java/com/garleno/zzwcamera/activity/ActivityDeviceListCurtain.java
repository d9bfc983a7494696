/*
 * Lists the devices of type 10 found in the room groups passed by the launching Intent, each with
 * its room name, and toggles one device's status on tap. onCreate filters devices by type into two
 * parallel lists, initView wires the back button, placeholder image, pull-to-refresh layout and
 * adapter, and gethomeDeviceStatus pulls current statuses from the server. Callbacks from the user
 * client change deviceCurtainListData in place and post FRESH_LIST or TOAST messages, which
 * myHandler turns into an adapter redraw plus spinner stop, or a long toast holding the error
 * name.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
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
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.DeviceAdapterCurtain;
import com.garleno.zzwcamera.iface.OnItemClickListerner;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeviceListCurtain extends BaseActivity implements OnClickListener {

	ListView expandListView;
	DeviceAdapterCurtain sADP;
	private String roomID;

	private Button but_right;

	private Button but_left;

	private ImageView image;
	List<DeviceEntity> deviceListData;

	List<DeviceEntity> deviceCurtainListData = new ArrayList<DeviceEntity>();
	List<RoomEntity> listCurtainRoomm;
	List<String> listCurtainRoom = new ArrayList<String>();

	private SwipeRefreshLayout swipe;

	/**
	 * Message codes handled by myHandler.
	 */
	private final int FRESH_LIST = 1;
	private final int TOAST = 2;
	
	/**
	 * A single client instance serves both the status query and the device action requests.
	 */
	UserClient user = UserClient.getInstant();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices);
		Intent intent = getIntent();		
		roomID = intent.getStringExtra("roomID");

		List<List<DeviceEntity>> devices = (List<List<DeviceEntity>>) intent.getSerializableExtra("devices");		
		// The room list is indexed by group: entry i names the room of devices.get(i), so it needs
		// at least as many entries as there are groups.
		listCurtainRoomm = (ArrayList<RoomEntity>) intent.getSerializableExtra("listCurtainRoom");
		for (int i = 0; i < devices.size(); i++) {
			List<DeviceEntity> child = devices.get(i);
			for (int k = 0; k < child.size(); k++) {
				if (devices.get(i).get(k).device_type == 10) {
					// deviceCurtainListData and listCurtainRoom grow together, so entry k of one
					// always pairs with entry k of the other in the adapter.
					deviceCurtainListData.add(child.get(k));
					listCurtainRoom.add(listCurtainRoomm.get(i).roomname);
					
				}

			}

		}
		
		initView();
		// The placeholder image stands in for the list when no device of type 10 was found;
		// tapping it shows a hint.
		if (deviceCurtainListData.size() == 0) {
			
			swipe.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
		} else {
			swipe.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
		}
		
		// Runs even when the list is empty; the spinner started in initView stays on until a
		// callback stops it.
		gethomeDeviceStatus();
	}

	/**
	 * Bound to the main thread's Looper at construction, so callbacks can post here to touch
	 * views.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case FRESH_LIST: {
				// Every FRESH_LIST both refreshes rows and stops the pull-to-refresh animation.
				sADP.notifyDataSetChanged();
				swipe.setRefreshing(false);		
				break;
			}
			case TOAST:
				Toast.makeText(ActivityDeviceListCurtain.this, (String) msg.obj, Toast.LENGTH_LONG).show();

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initListView() {

		sADP = new DeviceAdapterCurtain(deviceCurtainListData,listCurtainRoom, this, new OnItemClickListerner() {

			@Override
			public void onClick(final int position) {
				// The progress dialog opens before the request and both callbacks close it.
				ProgressDialogManager.getManager().show(ActivityDeviceListCurtain.this, getString(R.string.operationing));

				final DeviceEntity deviceGon = deviceCurtainListData.get(position);
				// The status is flipped before the request: 0 becomes 1, and any other value
				// becomes 0. On failure the previous value is restored and the error is shown.
				final int oldStatus = deviceGon.device_status;
				deviceGon.device_status = (deviceGon.device_status == 0) ? 1 : 0;
				
				List<DeviceEntity> actionList = new ArrayList<DeviceEntity>();
				actionList.add(deviceGon);
				// Logs the flipped status about to be sent.
				Log.d("ttttttttt", deviceGon.device_status+"");
				// deviceAction takes an array, so the one-element list is copied into one.
				DeviceEntity[] actionDevices = new DeviceEntity[actionList.size()];
				for (int i = 0; i < actionList.size(); i++) {
					actionDevices[i] = actionList.get(i);
				}

				// 进行操作
				user.deviceAction(actionDevices, new Response() {
					@Override 
					public void CallBackSuccess(Object obj) {
						// 设备操作成功
						ProgressDialogManager.getManager().disShow();
						DeviceAction da = (DeviceAction) obj;
						// The first entity in the server reply replaces the tapped one, so the row
						// reflects what the server returned.
						replaceEntity(position, da.device.get(0));
						// 更新界面
						sendMessage(FRESH_LIST, null);
					}

					@Override
					public void CallBackFail(ErrorCode error) {
						ProgressDialogManager.getManager().disShow();
						deviceGon.device_status = oldStatus;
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

		// The right button is hidden, so onClick sees only the back button and the placeholder
		// image.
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
		
		// Deferred with post so the spinner is started once the layout is attached.
		swipe.post(new Runnable() {
			@Override
			public void run() {
				swipe.setRefreshing(true);
			}
		});
		// Called last because it sets the adapter on expandListView, which is found just above.
		initListView();

	}

	private void replaceEntity(int position, DeviceEntity entity) {
		// Builds a copy with one slot swapped, then refills the same list object so every holder
		// of deviceCurtainListData sees the change. A position out of range leaves the contents
		// unchanged.
		List<DeviceEntity> temp = new ArrayList<DeviceEntity>();
		for (int i = 0; i < deviceCurtainListData.size(); i++) {
			if (i == position) {
				temp.add(entity);
			} else {
				temp.add(deviceCurtainListData.get(i));
			}
		}
		deviceCurtainListData.clear();
		for (DeviceEntity e : temp) {
			deviceCurtainListData.add(e);
		}
	}
	
	/**
	 * 获得家居设备状态
	 */
	private void gethomeDeviceStatus() {
		// The address id stored under "camera_address" in the "app" preferences selects the home
		// whose statuses are fetched.
		String addressId = UserUtilLib.ReadSharedPerference("app", "camera_address");
		user.homeDeviceStatus(addressId, new Response() {
			
			@Override
			public void CallBackSuccess(Object obj) {
				
				// 获取最新的家居设备状态, 更新到控件上
				HomeDeviceStatus homeDeviceStatus = (HomeDeviceStatus) obj;
				List<DeviceEntity> device = homeDeviceStatus.device;
				// Each listed device takes the status of the first server entry with the same
				// device_id; only device_status is copied, and devices absent from the reply keep
				// their old status. Since mergeEntity is the list's own element, replaceEntity
				// puts back the same object.
				for (int i = 0; i < deviceCurtainListData.size(); i++) {
					for (DeviceEntity entity : device) {
						if (deviceCurtainListData.get(i).device_id.equals(entity.device_id)) {
							DeviceEntity mergeEntity = deviceCurtainListData.get(i);
							// 合并数据
							mergeEntity.device_status = entity.device_status;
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
				// Stops the spinner, then shows the error name as a long toast.
				swipe.setRefreshing(false);
				sendMessage(TOAST, error.name());
			}
		});
	}
	
	
	/**
	 * 向 Handler 发送消息
	 */
	private void sendMessage(int what, String obj) {
		// obtainMessage takes a Message from the pool; obj is left unset when null, as for
		// FRESH_LIST.
		Message ms = myHandler.obtainMessage(); // 获取消息
		ms.what = what;
		if (obj != null) {
			ms.obj = obj;
		}
		myHandler.sendMessage(ms); // 发送消息
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen; the placeholder image explains why the list is empty.
		switch (v.getId()) {
		case R.id.but_menu_left:
			finish();
			break;

		case R.id.image:

			ToastUtils.showToast(ActivityDeviceListCurtain.this, getString(R.string.none_curtain_sensor));
			break;

		default:
			break;
		}
	}

}
