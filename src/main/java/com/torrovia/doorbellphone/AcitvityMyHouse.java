/*
 * Shows the user's houses in a pull-to-refresh list, lets them switch the default house, and
 * offers open-door and face-entry shortcuts whose visibility follows stored "1"/"0" flags.
 * loadHouseList asks the HouseListPresenter for data, and the presenter answers through this
 * activity's HouseListCallback methods (getHousesListSuccess, getHousesListFail,
 * setDefaultHouseSuccess). The confirmDialog and loadingDialog fields are shared by these paths
 * and cleared together by dismissDialogs. After a successful switch, both the back button and the
 * back key return result code 24 with the new default's community, building and cell. Camera and
 * storage permission callbacks reuse one rationale dialog whose buttons route back through
 * onClick.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.MyHouseAdapter;
import com.torrovia.doorbellphone.callback.HouseListCallback;
import com.torrovia.doorbellphone.presenter.HouseListContract;
import com.torrovia.doorbellphone.presenter.HouseListPresenter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.model.MyHoustItem;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetCellListBean;
import com.torrovia.doorbellphone.net.body.bean.GetFaceTokenBean;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

/***
 * 
 * 我的房屋
 *
 */
public class AcitvityMyHouse extends BaseActivity implements AdapterView.OnItemClickListener,
														     HouseListCallback ,
													         View.OnClickListener{

	/**
	 * Adapter's backing list; it is refilled in place so the adapter keeps seeing the same object.
	 */
	private List<MyHoustItem> houses = new ArrayList<MyHoustItem>();
	private MyHouseAdapter adapter;
	/**
	 * Position picked by a row click or the adapter's select callback; read later when the confirm
	 * button calls the presenter.
	 */
	private int selectedIndex;
	private ListView houseList;
	private ConfirmDialog2 confirmDialog;		
	private HouseListContract presenter;
	private SwipeRefreshLayout refreshLayout;
	private TextView emptyView;
	private TextView openDoor;
	private TextView faceEntering;
	private View divide;
	private LinearLayout houseLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Becomes true only in setDefaultHouseSuccess and decides whether leaving returns result 24.
	 */
	private boolean houseSwitched = false;
	/**
	 * These three stay null until a switch succeeds; buildResultIntent packs them into the result.
	 */
	private String communityName;
	private String buildName;
	private String cellNum;
	private CustomDialog myDialog;
	/**
	 * Saved by the rationale callbacks so the tv_ok / tv_cancel clicks can proceed or cancel it.
	 */
	private PermissionRequest permissionRequest;
	/**
	 * Title view inside myDialog, assigned by ensureRationaleDialog; null before the first
	 * rationale is shown.
	 */
	private TextView title;
	private String token;
	private String logTag = "AcitvityMyHouse";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhouse);

		// Flags are strings in the "app" preferences, where "1" means enabled.
		String faceRecognition = AppUtils.ReadSharedPerference("app", "faceRecognition");
		String update_face = AppUtils.ReadSharedPerference("app", "app_update_face");
		String password = AppUtils.ReadSharedPerference("app", "config_closePasswordOpen");

		presenter = new HouseListPresenter(this, this);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.my_house);
		houseList = (ListView) findViewById(R.id.lv_myhouse);
		Button backBtn = (Button) findViewById(R.id.btn_back);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		emptyView = (TextView) findViewById(R.id.activity_myhouse_clickrefresh);
		divide = findViewById(R.id.v_activitymyhouse_divide);
		houseLayout = (LinearLayout) findViewById(R.id.ll_activityhouse);

		houseList.setOnItemClickListener(this);

		openDoor = (TextView) findViewById(R.id.tv_activityhouse_opendoor);
		openDoor.setOnClickListener(this);
		faceEntering = (TextView) findViewById(R.id.tv_activityhouse_faceentering);
		faceEntering.setOnClickListener(this);
		// Face entry counts as on only when both flags are "1"; for example faceRecognition "1"
		// with app_update_face "0" passes "0".
		if ("1".equals(faceRecognition)&&"1".equals(update_face)) {
			updateViewVisibility("1", password);
		}else {
			updateViewVisibility("0", password);
		}
		emptyView.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		// The adapter's own select callback opens the same dialog, but unlike onItemClick it does
		// not skip the current default house.
		adapter = new MyHouseAdapter(this, houses, new MyHouseAdapter.OnHouseSelectListener() {
			@Override
			public void listener(int index) {
				selectedIndex = index;
				showSwitchHouseDialog();
			}
		});
		houseList.setAdapter(adapter);
		
		refreshLayout.setColorSchemeResources(R.color.color_theme_blue);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadHouseList();
			}
		});
		// Posting defers setRefreshing until the layout is attached, so the spinner is visible
		// during the first load.
		refreshLayout.post(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				loadHouseList();
			}
		});
		
		// Cached once here; checkFace sends this value with each request.
		token = AppUtils.ReadSharedPerference("app", "token");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
		AnalyticsUtils.onPageStart("page_house_list");
		// A new listener is added on each resume; it stores the reported flags, recomputes
		// visibility with the same rule as onCreate, then closes any open dialogs.
		DBManager.getIntance().addConfigDateChangeListener(new DBManager.ConfigDateGetFinish() {
			@Override
			public void onConfigDateGetFinish(String faceRecognition, String password) {
				LogUtil2.i("acitvitymyhouse","人脸 --- : "+faceRecognition+" : 开门密码 : "+password);
				AppUtils.SharedPerferencesCreat("app", "faceRecognition", faceRecognition);
				AppUtils.SharedPerferencesCreat("app", "config_closePasswordOpen", password);
				String update_face = AppUtils.ReadSharedPerference("app", "app_update_face");
				updateViewVisibility("1".equals(faceRecognition) && "1".equals(update_face) ? "1" : "0", password);
				dismissDialogs();

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
		AnalyticsUtils.onPageEnd("page_house_list");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DBManager.getIntance().release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the house that is already the default does nothing.
		if (houses.get(position).isDeault()) {
			return;
		}
		selectedIndex = position;
		showSwitchHouseDialog();
	}

	// 切换默认房屋的提示框
	private void showSwitchHouseDialog() {
		// The dialog is built and shown only when the field is null; dismissDialogs nulls it, so
		// the next call builds a fresh one.
		if (confirmDialog == null) {
			confirmDialog = ConfirmDialog2
					.with(this)
					.setRightText(getString(R.string.confirm))
					.setLeftText(getString(R.string.cancel))
					.setContent(getString(R.string.is_swtich_house))
					.onRightClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AnalyticsUtils.onEvent(AcitvityMyHouse.this,
									"btn_click_house_switch_confirm");
							// The confirm dialog is closed first, then a loading dialog stays up
							// until a presenter callback or the config listener calls
							// dismissDialogs.
							dismissDialogs();
							loadingDialog = LoadingDialog
									.with(AcitvityMyHouse.this)
									.loadingDescText(getString(R.string.dealing))
									.show();
							presenter.setDeaultHouse(selectedIndex);
						}
					}).onLeftClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AnalyticsUtils.onEvent(AcitvityMyHouse.this,
									"btn_click_house_switch_cancel");
							dismissDialogs();
						}
					}).show();
		}
	}

	// 设置默认房屋成功后，刷新房屋列表
	@Override
	public void setDefaultHouseSuccess(GetCellListBean.ListBean defaultHouse) {
		dismissDialogs();
		houseSwitched = true;
		AnalyticsUtils.onEvent(AcitvityMyHouse.this, "btn_click_House_switch");
		communityName = defaultHouse.getCommunityName();
		buildName = defaultHouse.getBuildName();
		cellNum = defaultHouse.getCellNum();
		// Redrawing the list and stopping the spinner are posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged();
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
			}
		});
	}

	// 获取房屋列表成功，刷新列表
	@Override
	public void getHousesListSuccess(List<MyHoustItem> houses1) {
		// Copied into the existing list rather than replacing the field, because the adapter holds
		// this reference.
		houses.clear();
		houses.addAll(houses1);
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// The empty view is attached only when nothing came back; once attached, ListView shows or
		// hides it by itself.
		if (houses.size()==0) {
			houseList.setEmptyView(emptyView);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getHousesListFail() {
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// On failure the previous rows remain, so the empty view appears only if nothing was
		// loaded before.
		if (houses.size()==0) {
			houseList.setEmptyView(emptyView);
		}
	}

	// 获取人脸数据
	public void getFaceMulti() {
		LogUtil2.i(logTag, "getFaceMulti");

		// The loading dialog is closed in both the success and failure callbacks of checkFace.
		loadingDialog = LoadingDialog.with(AcitvityMyHouse.this).loadingDescText(getString(R.string.awaiting)).show();

		checkFace("");


	}

	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.tv_activityhouse_opendoor) {
			// Reads the current community, building and cell from preferences and loads the user's
			// cell permission rows for that community.
			String commynityId = AppUtils.ReadSharedPerference("app",
					"community_id");
			String ID = AppUtils.ReadSharedPerference("app", "cell_num");
			String BuildId = AppUtils.ReadSharedPerference("app", "build_num");
			List<CellBean> list = DBManager.getIntance().findUserCellPermiess(
					commynityId);
			if (list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					if (BuildId.equals(list.get(i).getBuildNum())
							&& ID.equals(list.get(i).getCellNum())) {
						String value = list.get(i).getDisable();
						long endDate = list.get(i).getDisableDate();
						// Today as a yyyyMMdd number, so it compares numerically with
						// getDisableDate.
						long now = Long
								.valueOf(DateUtil.getNowString2yyyyMMdd());
						// Opening is blocked only for the matching cell whose disable value is "1"
						// and when today is on or after its disable date; every other case falls
						// through to OpenDoorActivity.
						if (TextUtils.equals("1", value)) {
							if (now >= endDate) {
								ToastUtils2
										.showToast(getString(R.string.privacy_alert));
								return;
							}

						}
					}
				}
			}
			Intent i = new Intent(this, OpenDoorActivity.class);
			startActivity(i);
		}else if (vid == R.id.tv_activityhouse_faceentering) {
			FacePermissions.requestFacePermission(AcitvityMyHouse.this);
		} else if (vid == R.id.activity_myhouse_clickrefresh) {
			refreshLayout.setRefreshing(true);
			loadHouseList();
		} else if (vid == R.id.btn_back) {
			// Result 24 is set only after a switch; otherwise the activity finishes with the
			// default result.
			if (houseSwitched) {
				setResult(24, buildResultIntent());				
			}
			finish();
		} else if (vid == R.id.tv_ok) {
			// These ids come from the rationale dialog; permissionRequest is assigned before that
			// dialog is shown.
			permissionRequest.proceed();
			myDialog.dismiss();
		} else if (vid == R.id.tv_cancel) {
			permissionRequest.cancel();
			myDialog.dismiss();
		}
	}

	private void checkFace(String faceRecognition) {
		nHttpClient.checkFace(token, faceRecognition, new NHttpResponseHandlerCallBack(AcitvityMyHouse.this,new HttpResultCallback() {

			@Override
			public void faile( ) {
				dismissDialogs();
			}

			@Override
			public void success(CommonBean data) {
				dismissDialogs();
				AnalyticsUtils.onEvent(AcitvityMyHouse.this, "btn_click_face_recognition_unlock");
				// The response is cast to GetFaceTokenBean; faceState "0" opens
				// FaceEnteringActivity, and any other value opens FaceEnteringSuccessActivity.
				if ("0".equals(((GetFaceTokenBean) data).getFaceState())) {
					startActivity(new Intent(AcitvityMyHouse.this, FaceEnteringActivity.class));
				} else {
					startActivity(new Intent(AcitvityMyHouse.this, FaceEnteringSuccessActivity.class));
				}
			}
		}));
	}

	// 根据人脸识别和开门密码的配置，显示或隐藏对应的入口及面板
	private void updateViewVisibility(String faceRecognition, String password) {
		// Trace: face "1", password "0" shows everything; face "1", password "1" shows face entry
		// only, without the divider; face "0", password "1" hides the whole panel.
		divide.setVisibility(View.VISIBLE);
		if ("1".equals(faceRecognition)) {
			faceEntering.setVisibility(View.VISIBLE);
		} else {
			faceEntering.setVisibility(View.GONE);
			divide.setVisibility(View.GONE);
		}
		if ("1".equals(password)) {
			openDoor.setVisibility(View.GONE);
			divide.setVisibility(View.GONE);
		} else {
			openDoor.setVisibility(View.VISIBLE);
		}
		// A password that is null or any value other than "1" counts as off, so the open-door
		// entry stays visible.
		if ("0".equals(faceRecognition)&&"1".equals(password)) {
			houseLayout.setVisibility(View.GONE);
		}else{
			houseLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each dialog is dismissed only while it is showing, and then its field is nulled so it will
	 * be rebuilt next time.
	 */
	private void dismissDialogs() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void loadHouseList() {
		presenter.getHouseList();
	}

	private Intent buildResultIntent(){
		// Extras are null when no switch happened, but this is only called when houseSwitched is
		// true.
		Intent i = new Intent();
		i.putExtra("community_name", communityName);
		i.putExtra("build_name", buildName);
		i.putExtra("cell_num", cellNum);
		return i;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Mirrors the back button: the result is set before super handles the key and finishes the
		// activity.
		if (keyCode==KeyEvent.KEYCODE_BACK&&houseSwitched) {
			setResult(24, buildResultIntent());
		}
		return super.onKeyUp(keyCode, event);
	}
	
	//---------------------------------------
	//申请相机权限和内存读写权限的代码
	public void onNeverAskAgainWriteExternalStorage() {
		// Both "never ask again" and plain denial only show a toast; no retry is attempted.
		ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
	}

	public void onPermissionDeniedWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

	public void onShowRationaleWriteExternalStorage(PermissionRequest request) {
		// Must run before title is used, because title is assigned only inside
		// ensureRationaleDialog.
		ensureRationaleDialog();
		permissionRequest = request;
		title.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
		myDialog.show();
	}

	public void onNeverAskAgainCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));

    }

	public void onPermissionDeniedCamera() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

	public void onShowRationaleCamera(PermissionRequest request) {
		ensureRationaleDialog();
		permissionRequest = request;
		title.setText(R.string.ShowRationale_CAMERA);
		myDialog.show();
    }

	private void ensureRationaleDialog(){
		// Built once and reused by both rationale callbacks; only the title text changes between
		// the camera and storage prompts.
		if (myDialog == null) {
			myDialog = new CustomDialog(this);
			View v = myDialog.createView(R.layout.layout_my_dialog2);
			TextView title = (TextView) v.findViewById(R.id.tv_title);
			TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
			TextView v_line = (TextView) v.findViewById(R.id.tv_line);
			TextView ok = (TextView)v.findViewById(R.id.tv_ok);
			v_line.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			// The "next" label comes from another module's R class, while the cancel label comes
			// from this app's resources.
			ok.setText(com.garleno.zzwcamear.R.string.next);
			cancel.setText(R.string.cancel);
			// Both buttons use this activity as their listener, so their clicks reach onClick
			// through the tv_ok and tv_cancel ids.
			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
			this.title = title;
		}
	}

	@Override
	@SuppressLint("NeedOnRequestPermissionsResult")
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded to FacePermissions, which handles the face-entry permission flow.
		FacePermissions.onFacePermissionResult(AcitvityMyHouse.this, requestCode, grantResults);
	}
}
