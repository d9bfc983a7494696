/*
 * Loads, shows and edits the devices of one scene, which arrives as the "scenceEntity" fragment
 * argument. getScenceDeviceData asks UserClient for the scene, refills scenceDeviceEntity in its
 * callback and posts a code to myHandler, which splits the list into four lists by device_type and
 * hands them to ScenceEditAdapter. Every UserClient callback reaches the views only through
 * sendHandleMessage and myHandler. The right button opens a bottom popup, and onPopItemClick
 * matches the chosen title to rename the scene, open another screen or enter delete mode. Save and
 * delete each send a complete device array through ScenceAddDevice.
 */
package com.garleno.zzwcamera.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.GetScenceInfo;
import com.norvivik.SDKCommonDef.ScenceEntity;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.activity.ActivityLinkageSetting;
import com.garleno.zzwcamera.activity.ActivityScenceAddDevice;
import com.garleno.zzwcamera.activity.ActivityScenceClock;
import com.garleno.zzwcamera.adapter.CameraPopLvAdapter;
import com.garleno.zzwcamera.adapter.CameraPopLvAdapter.PopItemClickListener;
import com.garleno.zzwcamera.adapter.ScenceEditAdapter;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The right button's label doubles as mode state: the edit label means normal mode, and the cancel
 * label means delete-selection mode.
 */
public class FragmentSceneEdit extends BaseLazyFragment implements OnClickListener {

	private static final String TAG = "FragmentSceneEdit";

	private SwipeRefreshLayout refreshLayout;
	private boolean isPrepared;
	private RecyclerView recyclerView;
	private ScenceEditAdapter adapter;

	/**
	 * Every server call in this fragment goes through this shared client instance, and its results
	 * arrive through Response callbacks.
	 */
	private UserClient user = UserClient.getInstant();

	private TextView tvSave;
	private TextView tvTittle;
	/**
	 * Set from the arguments when the view is created, and replaced by the result of the scene
	 * clock screen; its scence_id keys every request.
	 */
	private SDKCommonDef.ScenceEntity scenceEntity;

	/**
	 * Last device list the server returned for this scene; the typed lists are built from it, and
	 * save and delete build their arrays from it.
	 */
	private ArrayList<DeviceEntity> scenceDeviceEntity = new ArrayList<DeviceEntity>();

	/**
	 * These four lists are cleared and rebuilt by getDeviceData on every GET_DATA and then passed
	 * to the adapter.
	 */
	private List<DeviceEntity> listCameraDeviceEntity = new ArrayList<DeviceEntity>();
	private List<DeviceEntity> listLightDeviceEntity = new ArrayList<DeviceEntity>();
	private List<DeviceEntity> listSocketDeviceEntity = new ArrayList<DeviceEntity>();
	private List<DeviceEntity> listCurtainDeviceEntity = new ArrayList<DeviceEntity>();

	private WindowManager.LayoutParams windowlayoutParams;
	private PopupWindow popupWindowReverse;
	private String editName;
	private String editLinkFactor;
	private String scence_clock;
	private String addDevice;
	private String deleteDevice;
	private String cancle;
	private TextView deletetext;
	private Button btRight;
	private Button btLeft;

	/**
	 * Message codes for myHandler; sendHandleMessage drops a code while a message with the same
	 * code is still queued.
	 */
	private final int EDIT_OPERATION_FAIL = 1;
	private final int EDIT_OPERATION_SUCCESS = 2;
	private final int REFRESH_LISH = 3;
	private final int GET_DATA = 4;
	private final int DELETE_SUCESS = 5;
	private final int OPENSCENE_OPERATION_SUCCESS = 6;
	private final int SAVE_SUCCESS = 7;
	private final int SAVE_FAIL = 8;
	private final int MODIFICATION_NAME_SUCCESS = 9;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so all
	 * view updates from callbacks run on that thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EDIT_OPERATION_FAIL:
				ProgressDialogManager.getManager().disShow();
				refreshLayout.setRefreshing(false);
				break;

			// A successful delete reloads the scene and leaves delete mode: check mode off, delete
			// text hidden, button back to the edit label, save shown.
			case EDIT_OPERATION_SUCCESS:
				getScenceDeviceData();
				ProgressDialogManager.getManager().disShow();
				ToastUtils.showToast(getActivity(), getString(R.string.amend_success));
				tvTittle.setText(scenceEntity.scence_name);
				if (adapter != null) {
					adapter.setCheckmodel(false);
					deletetext.setVisibility(View.GONE);
					btRight.setText(R.string.edit);
					tvSave.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
				break;
			// Only redraws rows; the typed lists are not rebuilt here.
			case REFRESH_LISH:
				adapter.notifyDataSetChanged();
				refreshLayout.setRefreshing(false);
				break;
			// Rebuilds the four typed lists from scenceDeviceEntity before giving them to the
			// adapter, then sets the adapter on the RecyclerView again.
			case GET_DATA:
				getDeviceData();
				adapter.setData(listCameraDeviceEntity, listLightDeviceEntity, listSocketDeviceEntity, listCurtainDeviceEntity);
				recyclerView.setAdapter(adapter);
				refreshLayout.setRefreshing(false);
				break;
			case DELETE_SUCESS:
				adapter.setCheckmodel(false);
				deletetext.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				getScenceDeviceData();
				break;
			case OPENSCENE_OPERATION_SUCCESS:
				ProgressDialogManager.getManager().disShow();
				ToastUtils.showToast(getActivity(), getString(R.string.switch_success));
				break;
			// isAdded guards getString and getActivity, because the callback can arrive after the
			// fragment has been detached.
			case SAVE_SUCCESS:
				if (isAdded()) {
					ToastUtils.showToast(getActivity(), getString(R.string.save_success));
					getActivity().finish();
				}
				break;
			case SAVE_FAIL:
				if (isAdded()) {
					ToastUtils.showToast(getActivity(), getString(R.string.save_fail));
					// Re-enables the save button that the save click disabled, so the user can
					// retry.
					tvSave.setClickable(true);
				}
				break;
			case MODIFICATION_NAME_SUCCESS:
				if (isAdded()) {
					ToastUtils.showToast(getActivity(), getString(R.string.amend_success));
					// The new name is taken from the message payload and stored in
					// scenceEntity.scence_name.
					scenceEntity.scence_name = (String) msg.obj;
					tvTittle.setText((CharSequence) msg.obj);
					ProgressDialogManager.getManager().disShow();
				}
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garleno.zzwcamera.fragment.BaseLazyFragment#lazyLoad()
	 */
	@Override
	protected void lazyLoad() {
	}

	/**
	 * Fetches the scene's devices; the callback empties and refills scenceDeviceEntity in place
	 * before it posts a message.
	 */
	private void getScenceDeviceData() {
		user.getScenceInfo(scenceEntity.scence_id, new Response() {
			@Override
			public void CallBackSuccess(Object data) {
				GetScenceInfo getinfo = (GetScenceInfo) data;
				scenceDeviceEntity.clear();
				scenceDeviceEntity.addAll(getinfo.scence_device);
				// initRecyclerView creates the adapter during view creation, so after that point
				// this takes the GET_DATA branch.
				if (adapter != null) {
					sendHandleMessage(GET_DATA, null);
				} else {
					sendHandleMessage(REFRESH_LISH, null);
				}
			}

			@Override
			public void CallBackFail(ErrorCode error) {
				// The fail case in the handler ignores obj; it only hides the progress dialog and
				// the refresh spinner.
				sendHandleMessage(EDIT_OPERATION_FAIL, error.toString());
			}
		});
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garleno.zzwcamera.fragment.BaseLazyFragment#onLazyCreatView(android.view.LayoutInflater,
	 * android.view.ViewGroup)
	 */
	@Override
	protected View onLazyCreatView(final LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_scene_edit, container, false);
		// Precondition: the fragment needs an arguments bundle holding "scenceEntity", otherwise
		// getArguments returns null and this line throws.
		scenceEntity = (ScenceEntity) getArguments().get("scenceEntity");
		initView(view);
		isPrepared = true;
		// Must follow initView, which assigns recyclerView.
		initRecyclerView();
		return view;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garleno.zzwcamera.fragment.BaseLazyFragment#onDestroyRemove()
	 */
	@Override
	protected void onDestroyRemove() {
		if (myHandler != null) {
			// Clears queued messages so that no handler case touches the views after the fragment
			// is removed.
			myHandler.removeCallbacksAndMessages(null);
		}
	}

	private void initRecyclerView() {
		adapter = new ScenceEditAdapter(getActivity());

		LinearLayoutManager manage = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manage);
	}

	private void initView(View view) {
		// Popup titles are cached so that onPopItemClick can find the chosen action by string
		// equality with the clicked title.
		editName = getString(R.string.amend_scene_name);
		editLinkFactor = getString(R.string.set_linkage_condition);
		scence_clock = getString(R.string.scene_timing);
		addDevice = getString(R.string.add_device);
		deleteDevice = getString(R.string.del_device);
		cancle = getString(R.string.cancel);
		tvTittle = (TextView) view.findViewById(R.id.tv_title);
		tvSave = (TextView) view.findViewById(R.id.tv_fragmentscence_save);
		// Depends on scenceEntity, which was read just before initView was called.
		tvTittle.setText(scenceEntity.scence_name);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		btRight = (Button) view.findViewById(R.id.but_menu_right);
		btLeft = (Button) view.findViewById(R.id.but_menu_left);

		btRight.setVisibility(View.VISIBLE);
		btLeft.setVisibility(View.VISIBLE);
		btRight.setText(R.string.edit);
		btLeft.setBackgroundResource(R.mipmap.fanhui);

		deletetext = (TextView) view.findViewById(R.id.delete_text);
		btRight.setOnClickListener(this);
		btLeft.setOnClickListener(this);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getScenceDeviceData();
			}
		});
		deletetext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Takes the rows checked in the adapter's check mode; if none are checked, only a
				// toast is shown.
				List<DeviceEntity> delDeviceEntity = adapter.getDelDeviceEntity();
				if (delDeviceEntity.size() != 0) {
					deleteScenceDevice(delDeviceEntity);
				} else {
					ToastUtils.showToast(getActivity(), getString(R.string.select_device));
				}
			}
		});

		tvSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				saveScenceDeviceStatus();
				// Disabled so the save is not sent twice; SAVE_FAIL enables it again, and
				// SAVE_SUCCESS closes the activity.
				tvSave.setClickable(false);
			}
		});

		// Posted so the spinner starts after the layout has attached, while the first load is in
		// flight.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list reflects changes made in the add-device, linkage or
		// clock screens once the user returns.
		getScenceDeviceData();
		if (adapter != null) {
			adapter.setCheckmodel(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Merges the adapter's edited entries with the rest of the scene. Example: scene [A,B,C] and
	 * adapter list [B2,D], where B2 equals B under equals, gives sync [A,C] and a saved list
	 * [B2,D,A,C]. Edited entries therefore replace their matches.
	 */
	private void saveScenceDeviceStatus() {
		List<DeviceEntity> saveDeviceEntity = adapter.getSaveDeviceEntity();
		List<DeviceEntity> syncScenceDeviceEntity = new ArrayList<DeviceEntity>();
		syncScenceDeviceEntity.addAll(scenceDeviceEntity);
		syncScenceDeviceEntity.removeAll(saveDeviceEntity);
		// Appends the unedited devices to the list that the adapter returned.
		saveDeviceEntity.addAll(syncScenceDeviceEntity);

		// The array has one slot per merged device, and the loop fills every slot.
		SDKCommonDef.ScenceDeviceEntity[] array = new SDKCommonDef.ScenceDeviceEntity[saveDeviceEntity.size()];
		if (saveDeviceEntity.size() != 0) {
			for (int i = 0; i < saveDeviceEntity.size(); i++) {
				SDKCommonDef.ScenceDeviceEntity entity = new SDKCommonDef.ScenceDeviceEntity();
				// With child entries, the status type comes from the first child's device_num;
				// otherwise it comes from the device's own device_status_type. All other fields
				// are copied the same way in both branches.
				if (saveDeviceEntity.get(i).Device_child.size() != 0) {
					entity.device_id = saveDeviceEntity.get(i).device_id;
					entity.scence_id = scenceEntity.scence_id;
					entity.ipc_id = saveDeviceEntity.get(i).ipc_id;
					entity.isipc = saveDeviceEntity.get(i).isipc;
					entity.scence_status = saveDeviceEntity.get(i).device_status;
					entity.scence_status_type = saveDeviceEntity.get(i).Device_child.get(0).device_num;
					array[i] = entity;
				} else {
					entity.device_id = saveDeviceEntity.get(i).device_id;
					entity.scence_id = scenceEntity.scence_id;
					entity.ipc_id = saveDeviceEntity.get(i).ipc_id;
					entity.isipc = saveDeviceEntity.get(i).isipc;
					entity.scence_status = saveDeviceEntity.get(i).device_status;
					entity.scence_status_type = saveDeviceEntity.get(i).device_status_type;
					array[i] = entity;
				}
			}
		}

		// The whole array is sent as the scene's device set; with nothing to merge, the array is
		// empty.
		user.ScenceAddDevice(scenceEntity, array, new Response() {
			@Override
			public void CallBackSuccess(Object data) {
				sendHandleMessage(SAVE_SUCCESS, null);
			}

			@Override
			public void CallBackFail(ErrorCode error) {
				sendHandleMessage(SAVE_FAIL, null);
			}
		});
	}

	private void sendHandleMessage(int what, String obj) {
		// Skips sending while the same code is already queued, so bursts of callbacks produce one
		// handler pass per code.
		if (myHandler != null && !myHandler.hasMessages(what)) {
			Message m = new Message();
			m.what = what;
			if (obj == null) {
				// A null payload becomes the string "null"; only MODIFICATION_NAME_SUCCESS reads
				// obj, and it always gets the new name.
				m.obj = "null";
			} else {
				m.obj = obj;
			}
			myHandler.sendMessage(m);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.but_menu_left:
			getActivity().finish();
			break;
		case R.id.but_menu_right:
			String temp = (String) btRight.getText();
			// In normal mode the popup opens; any other label means delete mode, and the else
			// branch leaves it and clears the adapter's selection.
			if (getString(R.string.edit).equals(temp)) {
				// Titles appear in the popup in this order, and a tap is dispatched by its text in
				// onPopItemClick.
				ArrayList<String> titles = new ArrayList<String>();
				titles.add(editName);
				titles.add(editLinkFactor);
				titles.add(scence_clock);
				titles.add(addDevice);
				titles.add(deleteDevice);
				titles.add(cancle);
				// 显示弹出窗口
				showPopWindowCheckReverse(getString(R.string.edit), titles, false);
			} else {
				deletetext.setVisibility(View.GONE);
				tvSave.setVisibility(View.VISIBLE);
				dismissMyPopupWindow();
				if (adapter != null) {
					adapter.setCheckmodel(false);
					adapter.notifyDataSetChanged();
					adapter.cancleSelector();
				}
				btRight.setText(R.string.edit);
			}

			break;
		}

	}

	/**
	 * Builds either a title list (enditext false) or a rename form (enditext true); the call in
	 * onClick passes false.
	 */
	private void showPopWindowCheckReverse(String Title, final List<String> list, boolean enditext) {
		View contentView = null;
		if (!enditext) {
			// 获取对话框的视图
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_revese, null);
			Button bt_tittle = (Button) contentView.findViewById(R.id.bt_tittle);
			bt_tittle.setText(Title);
			ListView listView = (ListView) contentView.findViewById(R.id.lv_pop);
			CameraPopLvAdapter cameraPopLvAdapter = new CameraPopLvAdapter(list, "", getActivity(),
					new PopItemClickListener() {

						@Override
						public void listener(int position) {
							// The tapped position is mapped back to its title string, and the
							// title selects the action.
							onPopItemClick(list.get(position));
						}
					});
			listView.setAdapter(cameraPopLvAdapter);
		} else {
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_edit_scene_name, null);
			final EditText ed = (EditText) contentView.findViewById(R.id.edit_text);
			Button bt_confirm = (Button) contentView.findViewById(R.id.bt_confirm);
			bt_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String tittle = ed.getText().toString().trim();
					if (!TextUtils.isEmpty(tittle)) {
						editScenceBaseInfo(tittle);
						dismissMyPopupWindow();
					} else {
						ToastUtils.showToast(getActivity(), getString(R.string.not_input_content));
					}
				}
			});
			Button bt_cancle = (Button) contentView.findViewById(R.id.bt_cancle);
			bt_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissMyPopupWindow();
				}
			});
		}

		// 创建PopupWindow对象
		windowlayoutParams = getActivity().getWindow().getAttributes();
		// Dims the activity window to 0.7 alpha while the popup shows; the dismiss listener puts
		// it back to 1.
		windowlayoutParams.alpha = 0.7f;
		getActivity().getWindow().setAttributes(windowlayoutParams);
		popupWindowReverse = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindowReverse.setFocusable(true);
		popupWindowReverse.setTouchable(true);
		popupWindowReverse.setAnimationStyle(R.style.popuStyle);
		// 窗口关闭事件
		popupWindowReverse.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowlayoutParams.alpha = 1f;
				getActivity().getWindow().setAttributes(windowlayoutParams);
				// Cleared on dismiss, so a later dismissMyPopupWindow does nothing until a new
				// popup is built.
				popupWindowReverse = null;
			}
		});

		popupWindowReverse.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup dismisses it; returning false leaves the event to the
				// popup's normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissMyPopupWindow();
				}
				return false;
			}
		});

		popupWindowReverse.setFocusable(true);
		popupWindowReverse.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored at the bottom of the view with id ll_activity_scene_edit, so the
		// hosting activity's layout has to contain that view.
		popupWindowReverse.showAtLocation((View) getActivity().findViewById(R.id.ll_activity_scene_edit), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sends the scene's device list minus the selected entries as the new full set. Example: scene
	 * [A,B,C] with B selected gives an array of A and C; selecting every device gives an empty
	 * array.
	 */
	public void deleteScenceDevice(List<DeviceEntity> delList) {
		List<DeviceEntity> syncScenceDeviceEntity = new ArrayList<DeviceEntity>();
		syncScenceDeviceEntity.addAll(scenceDeviceEntity);
		syncScenceDeviceEntity.removeAll(delList);

		SDKCommonDef.ScenceDeviceEntity[] array = new SDKCommonDef.ScenceDeviceEntity[syncScenceDeviceEntity.size()];
		if (syncScenceDeviceEntity.size() != 0) {
			for (int i = 0; i < syncScenceDeviceEntity.size(); i++) {
				SDKCommonDef.ScenceDeviceEntity entity = new SDKCommonDef.ScenceDeviceEntity();
				if (syncScenceDeviceEntity.get(i).Device_child.size() != 0) {
					entity.device_id = syncScenceDeviceEntity.get(i).device_id;
					entity.scence_id = scenceEntity.scence_id;
					entity.ipc_id = syncScenceDeviceEntity.get(i).ipc_id;
					entity.isipc = syncScenceDeviceEntity.get(i).isipc;
					entity.scence_status = syncScenceDeviceEntity.get(i).device_status;
					entity.scence_status_type = syncScenceDeviceEntity.get(i).Device_child.get(0).device_num;
					array[i] = entity;
				} else {
					entity.device_id = syncScenceDeviceEntity.get(i).device_id;
					entity.scence_id = scenceEntity.scence_id;
					entity.ipc_id = syncScenceDeviceEntity.get(i).ipc_id;
					entity.isipc = syncScenceDeviceEntity.get(i).isipc;
					entity.scence_status = syncScenceDeviceEntity.get(i).device_status;
					entity.scence_status_type = syncScenceDeviceEntity.get(i).device_status_type;
					array[i] = entity;
				}
			}
		}
		user.ScenceAddDevice(scenceEntity, array, new Response() {
			@Override
			public void CallBackSuccess(Object data) {
				// On success, EDIT_OPERATION_SUCCESS reloads the list and leaves delete mode.
				sendHandleMessage(EDIT_OPERATION_SUCCESS, getString(R.string.del_success));
			}

			@Override
			public void CallBackFail(ErrorCode error) {
				sendHandleMessage(EDIT_OPERATION_FAIL, getString(R.string.del_fail));
			}
		});

	}

	/**
	 * Dismisses only a popup that is still showing; the dismiss listener restores the window alpha
	 * and nulls the field.
	 */
	protected void dismissMyPopupWindow() {
		if (popupWindowReverse != null && popupWindowReverse.isShowing()) {
			popupWindowReverse.dismiss();
		}
	}

	/**
	 * Compares the title with each cached label and runs the first match; a title that matches no
	 * label does nothing.
	 */
	protected void onPopItemClick(String string) {
		if (editName.equals(string)) {
			tvSave.setVisibility(View.VISIBLE);
			deletetext.setVisibility(View.GONE);
			dismissMyPopupWindow();
			// Rename uses an AlertDialog with the same layout rather than the popup, because the
			// popup has already been dismissed just above.
			final View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_edit_scene_name, null);
			final Dialog dialog = new AlertDialog.Builder(getActivity()).setView(v).create();
			final EditText ed = (EditText) v.findViewById(R.id.edit_text);
			Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
			bt_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String tittle = ed.getText().toString().trim();
					if (!TextUtils.isEmpty(tittle)) {
						editScenceBaseInfo(tittle);
						dialog.dismiss();
					} else {
						ToastUtils.showToast(getActivity(), getString(R.string.not_input_content));
					}

				}
			});
			Button bt_cancle = (Button) v.findViewById(R.id.bt_cancle);
			bt_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			btRight.setText(R.string.edit);
		} else if (editLinkFactor.equals(string)) {
			tvSave.setVisibility(View.VISIBLE);
			deletetext.setVisibility(View.GONE);
			Intent intent = new Intent(getActivity(), ActivityLinkageSetting.class);
			intent.putExtra("scenceEntity", scenceEntity);
			getActivity().startActivity(intent);
			dismissMyPopupWindow();
			btRight.setText(R.string.edit);
		} else if (addDevice.equals(string)) {
			deletetext.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			Intent intent = new Intent(getActivity(), ActivityScenceAddDevice.class);
			intent.putExtra("scenceEntity", scenceEntity);
			getActivity().startActivity(intent);
			dismissMyPopupWindow();
			btRight.setText(R.string.edit);
		} else if (cancle.equals(string)) {
			deletetext.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);
			dismissMyPopupWindow();
			if (adapter != null) {
				adapter.setCheckmodel(false);
				adapter.notifyDataSetChanged();
			}
			btRight.setText(R.string.edit);
		} else if (deleteDevice.equals(string)) {
			// Delete mode is refused when the scene has no devices, so the delete text never
			// appears over an empty list.
			if (scenceDeviceEntity.size() == 0) {
				ToastUtils.showToast(getActivity(), getString(R.string.nodevice_pelase_add));
				return;
			}
			if (adapter != null) {
				adapter.setCheckmodel(true);
				adapter.notifyDataSetChanged();
			}
			deletetext.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
			dismissMyPopupWindow();
			// Switching the label to cancel puts the right button into the exit-delete-mode branch
			// of onClick.
			btRight.setText(R.string.cancel);
		} else if (scence_clock.equals(string)) {
			tvSave.setVisibility(View.VISIBLE);
			deletetext.setVisibility(View.GONE);
			Intent intent = new Intent(getActivity(), ActivityScenceClock.class);
			intent.putExtra("scenceEntity", scenceEntity);
			// Request code 91 is matched in onActivityResult; the other screens are opened with
			// startActivity and return no result.
			startActivityForResult(intent, 91);
			dismissMyPopupWindow();
			btRight.setText(R.string.edit);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 9 with data replaces scenceEntity; in every other case the current
		// entity stays.
		if (requestCode == 91 && resultCode == 9 && data != null) {
			scenceEntity = (ScenceEntity) data.getSerializableExtra("updateScenceEntity");
		}
	}

	protected void editScenceBaseInfo(final String tittle) {
		// The progress dialog is hidden by the MODIFICATION_NAME_SUCCESS or EDIT_OPERATION_FAIL
		// handler case.
		ProgressDialogManager.getManager().show(getActivity(), getString(R.string.requesting));
		user.editScenceBaseInfo(scenceEntity.scence_id, tittle, new Response() {
			@Override
			public void CallBackSuccess(Object data) {
				// The trimmed new name travels as the message payload, which the handler stores
				// and shows as the title.
				sendHandleMessage(MODIFICATION_NAME_SUCCESS, tittle);
			}

			@Override
			public void CallBackFail(ErrorCode error) {
				sendHandleMessage(EDIT_OPERATION_FAIL, error.toString());
			}
		});
	}

	/**
	 * Rebuilds all four lists from scenceDeviceEntity. A device whose device_type matches none of
	 * the filters goes into no list and is not shown, but it stays in scenceDeviceEntity and is
	 * still sent on save and delete.
	 */
	public void getDeviceData() {
		getIpcDeviceEntity();
		getLightDeviceEntity();
		getCurtainDeviceEntity();
		getSocketDeviceEntity();
	}

	/**
	 * Keeps entries with device_type 10; synchronized on the fragment, like the other three
	 * filters.
	 */
	public synchronized void getCurtainDeviceEntity() {
		listCurtainDeviceEntity.clear();
		for (int i = 0; i < scenceDeviceEntity.size(); i++) {
			if (scenceDeviceEntity.get(i).device_type == 10) {
				listCurtainDeviceEntity.add(scenceDeviceEntity.get(i));
			}
		}
	}

	public synchronized void getIpcDeviceEntity() {
		listCameraDeviceEntity.clear();
		for (int i = 0; i < scenceDeviceEntity.size(); i++) {
			// Keeps entries whose device_type is 35, 36 or 1.
			if (scenceDeviceEntity.get(i).device_type == 35 || scenceDeviceEntity.get(i).device_type == 36 || scenceDeviceEntity.get(i).device_type == 1) {
				listCameraDeviceEntity.add(scenceDeviceEntity.get(i));
			}
		}
		System.out.println("gateway ipc size" + listCameraDeviceEntity.size());
	}

	public synchronized void getLightDeviceEntity() {
		listLightDeviceEntity.clear();
		for (int i = 0; i < scenceDeviceEntity.size(); i++) {
			// Keeps entries whose device_type is 7, 11 or 15.
			if (scenceDeviceEntity.get(i).device_type == 7 || scenceDeviceEntity.get(i).device_type == 11 || scenceDeviceEntity.get(i).device_type == 15) {
				listLightDeviceEntity.add(scenceDeviceEntity.get(i));
			}

		}
	}

	public synchronized void getSocketDeviceEntity() {
		listSocketDeviceEntity.clear();
		for (int i = 0; i < scenceDeviceEntity.size(); i++) {
			// Keeps entries whose device_type is 16.
			if (scenceDeviceEntity.get(i).device_type == 16) {
				listSocketDeviceEntity.add(scenceDeviceEntity.get(i));
			}
		}
	}

}
