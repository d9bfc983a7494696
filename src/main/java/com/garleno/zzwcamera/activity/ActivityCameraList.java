/*
 * Shows one camera from a list passed in by the caller. It plays the camera's live video or a
 * still snapshot on a surface, and sends control requests for it: arm/disarm, two-way talk, image
 * flip, snapshots, OSD text, firmware checks and several device switches. Each request goes
 * through the shared UserClient instance and answers on callbacks that may run off the main
 * thread, so results reach views either through runOnUiThread or through myHandler, whose message
 * codes map to toasts and to dismissing the progress dialog. The flags isVideoRuning and
 * isVideoTalking hold play and talk state; onClick, the lifecycle methods and the stop paths read
 * them, talk is only offered while video runs, and stopping video also ends talk. Menu popups pass
 * the tapped label to onPopItemClick, device switches go through a confirm dialog whose kind
 * number picks the action in operationDialogClick, and microphone, camera-scan and storage actions
 * go through the PermissionsDispatcher generated class.
 */
package com.garleno.zzwcamera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivik.SDK;
import com.norvivik.SDKCommonDef.CheckIpcUpdate;
import com.norvivik.SDKCommonDef.EImageReverseType;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.IpcInfomation;
import com.norvivik.SDKCommonDef.ReqStartTalkIpc;
import com.norvivik.base.MediaSDK;
import com.norvivik.base.VoiceControllerJni;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torrovia.smarthouse.zzw.commonlib.util.Log2;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.adapter.CameraPopLvAdapter;
import com.garleno.zzwcamera.adapter.CameraPopLvAdapter.PopItemClickListener;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.iface.ResponseCallBcak;
import com.garleno.zzwcamera.iface.SavePicToSdCardListener;
import com.garleno.zzwcamera.iface.VoiceResponse;
import com.garleno.zzwcamera.iface.commonResponse;
import com.garleno.zzwcamera.iface.runTask;
import com.garleno.zzwcamera.net.api.CameraHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.net.core.NHttpResponseHandlerCallBack;
import com.garleno.zzwcamera.requestThread;
import com.garleno.zzwcamera.scan.CaptureActivity;
import com.garleno.zzwcamera.util.MyThreadPool;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivityCameraList extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {

	private RelativeLayout rlVedio;
	private RelativeLayout rlTitle;
	private ImageView ivFull;// 变换屏幕的图标

	/**
	 * These label strings are filled from resources in onCreate and serve twice: as popup menu
	 * item text and as the keys onPopItemClick compares the tapped text against, so two labels
	 * with equal text would always resolve to the earlier branch there.
	 */
	private String strE_vertical;
	private String strE_level;
	private String strE_vertical_and_level;
	private String strE_normal;

	private String strMotionSwitch;// 开关移动侦测
	private String strSeeFlashingSwitch;// 开关红外防闪抖
	private String strAutoLevelUp;// 开关自动升级
	private String strCheckLevelUp;// 开关校验升级
	private String strOsd;

	private String strTakePic;// ipc上使用快照按钮的时候的"拍照"
	private String strSaveToSdCard;// ipc上使用快照 的时候的"保存到本地"
	private String strTakePicAndSaveToSdCard;// ipc上使用快照 的时候的"拍照并且保存"

	private String stripcPromptSwitch;// ipc告警声的开关

	private String addressName;
	private String addressID;

	/**
	 * Read from the "app" preference store in onCreate; master equal to "1" is what allows adding
	 * and deleting cameras from the choose popup, and token plus the three id fields feed the HTTP
	 * untie call in removeZzwData.
	 */
	private String master;
	private String token;
	private String psw;
	private String community_id;
	private String build_id;
	private String cell_id;
	private String resultFormScan;

	private PopupWindow popwindow;
	private ImageButton but_choose_ipc;
	private ImageButton but_ipc_control;
	private ImageButton but_ipc_talk;
	private ImageButton but_take_pic;
	private ImageButton but_pic_reverse;
	private ImageButton but_ipc_download_video;
	private ImageButton but_recording;
	private ImageButton but_more;
	private ImageButton wificonfig;
	private TextView cameraName;
	private TextView playStatus;
	private ProgressBar progressBar;
	private TextView tv_ipc_status;
	private SwitchButton switch_status;
	private View layout_2;
	private RelativeLayout rlWifiConfig;
	private RelativeLayout rv_sensor;
	private SurfaceView surface;
	private SurfaceHolder surfaceHolder;
	private Button back;
	String url;
	/**
	 * listdate is the camera list from the "ipcs" extra and position the chosen index from
	 * "position", defaulting to 0; ipcInfomation is that entry, and the device switches read and
	 * write flags on it directly so later prompts reflect the last confirmed change.
	 */
	List<IpcInfomation> listdate;
	private int position;
	private IpcInfomation ipcInfomation;
	private String ipcID;
	private String ipcAddress;
	private String ipcName;
	private String ipc_serial_number;
	private boolean isOnline;

	private PopupWindow popupWindowReverse;// IPC反转弹出PopWindow

	private LinearLayout lv_control;// 控制面板

	/**
	 * Holds the last loaded snapshot; "save to local" writes only this bitmap, so it does nothing
	 * until a snapshot has loaded.
	 */
	private Bitmap picBitmap;// 抓拍的图
	private boolean isNeedSavePic = false;// 是否需要保存抓拍的图
	/**
	 * Both flags are written from SDK callbacks, which may run off the main thread, and read by
	 * click handlers and lifecycle methods.
	 */
	private boolean isVideoRuning = false;// 是否正在播放
	private boolean isVideoTalking = false;// 是否正在对讲
	private LayoutInflater inflater;

	private Dialog dialog;

	/**
	 * Message codes for myHandler; sendHandleMessage drops a code while one of the same code is
	 * still queued.
	 */
	private final int SET_VIDEO_REVERSE_SUCCESS = 2;// 设置视频翻转成功
	private final int OPERATION_FAIL = 3;// 通用操作失败
	private final int OPERATION_SUCCESS = 4;// 通用操作成功
	private final int LOAD_PIC_FAIL = 5;// 加载图片失败
	private final int CHECK_UPDATE = 6;// 检查更新
	private final int SAVE_PIC_SUCCESS = 7;// 保存图片成功

	/**
	 * Built without a Looper argument, so it is tied to the thread that constructs the activity,
	 * the main thread, and every case may touch views. onDestroy clears and nulls it, and each
	 * sender checks for null first.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SET_VIDEO_REVERSE_SUCCESS:// 设置视频翻转成功
					showQuickPic();
					break;
				case OPERATION_FAIL:// 通用操作失败
					ProgressDialogManager.getManager().disShow();
					showToast(getString(R.string.request_fail));
					break;
				case OPERATION_SUCCESS:// 通用操作成功
					ProgressDialogManager.getManager().disShow();
					showToast(getString(R.string.request_success));
					break;
				case LOAD_PIC_FAIL://加載照片失败
					progressBar.setVisibility(View.GONE);
					showToast(getString(R.string.show_pic_fail));
					break;
				case CHECK_UPDATE:// 检查更新
					ProgressDialogManager.getManager().disShow();
					// checkIpcUpdate sends "1" when no update is needed; any other value is the
					// update URL, passed as strContent so that confirming the dialog (kind 2)
					// hands it to updateIpcPackage.
					if ("1".equals(msg.obj.toString())) {
						showToast(getString(R.string.new_ipc_version));
					} else {
						showHintDialog(getString(R.string.hava_new_version_upgrade), 2, msg.obj.toString());
					}
					break;
				case SAVE_PIC_SUCCESS:// 保存图片成功
					showToast(getString(R.string.operation_success));
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}

		;
	};

	private String TAG = "ActivityCameraList";
	int playHandle;

	/**
	 * Passed to startRealtimeVideo; only resolution and bitrate changes are acted on, by logging
	 * them.
	 */
	final MediaSDK.Callback mediaSdkCallback = new MediaSDK.Callback() {

		public void onStatusChanged(int iHandle, int status) {
		}

		public void onResult(int iHandle, int result) {
		}

		public void onPosChanged(int iHandle, int iPos) {
		}

		public void onNetStatus(int iHandle, int status) {
		}

		public void onDownloadPlayPosChanged(int iHandle, int iPos) {
		}

		public void onResolutionChanged(int iHandle, int w, int h) {
			System.out.println("onResolutionChanged " + iHandle + ": " + w + ", " + h);
		}

		public void onBitrateChanged(int iHandle, int bitrate) {
			// Treats bitrate as bits per second: 819200 / 8.0 / 1024 prints 100.0 KB/s.
			System.out.println("onBitrateChanged " + iHandle + ": " + bitrate / 8.0 / 1024 + " KB/s");
		}
	};

	MediaSDK mediaSDK;

	/**
	 * Static, so every instance shares it: onStart clears it and onDestroy sets it, and a play
	 * request that completes after destruction stops its stream at once.
	 */
	private static boolean isCloseScreen;

	UserClient user = UserClient.getInstant();

	/**
	 * Carries talk audio; started in startTalk's voice callback and stopped in both stopTalk
	 * callbacks.
	 */
	private VoiceControllerJni voiceController;// 语音控制器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipc_cameras);
		strE_vertical = getString(R.string.vertical_reversal);
		strE_level = getString(R.string.level_reversal);
		strE_vertical_and_level = getString(R.string.reversal);
		strE_normal = getString(R.string.normal);
		strMotionSwitch = getString(R.string.motion_switch);
		strSeeFlashingSwitch = getString(R.string.flash_switch);
		strAutoLevelUp = getString(R.string.auto_levelup);
		strCheckLevelUp = getString(R.string.check_update);
		strOsd = getString(R.string.osd);

		strTakePic = getString(R.string.get_snapshoot);
		strSaveToSdCard = getString(R.string.printscreen_tolocal);
		strTakePicAndSaveToSdCard = getString(R.string.get_snapshoot_save);

		stripcPromptSwitch = getString(R.string.alarm_switch);

		master = UserUtilLib.ReadSharedPerference("app",
				"user_house_type");
		token = UserUtilLib.ReadSharedPerference("app", "token");
		psw = UserUtilLib.ReadSharedPerference("app", "pws");
		community_id = UserUtilLib.ReadSharedPerference("app", "community_id");
		build_id = UserUtilLib.ReadSharedPerference("app", "build_id");
		cell_id = UserUtilLib.ReadSharedPerference("app", "cell_id");
		// initView must run before anything below touches views; back's click listener is attached
		// here rather than in initView.
		initView();
		//初始化mediaSDK的实例
		mediaSDK = new MediaSDK(this);
		back.setOnClickListener(this);
		Intent intent = getIntent();
		listdate = (List<IpcInfomation>) intent.getSerializableExtra("ipcs");
		addressName = UserUtilLib.ReadSharedPerference("app", "addressName");
		addressID = UserUtilLib.ReadSharedPerference("app", "camera_address");
		position = intent.getIntExtra("position", 0);

		// An empty list hides the control panel and the video surface and leaves ipcID null, so no
		// snapshot is requested.
		if (listdate.size() == 0) {
			lv_control.setVisibility(View.GONE);
			surface.setVisibility(View.GONE);
		} else {
			ipcInfomation = listdate.get(position);
			//获取从上一页面传过来的ID数据
			ipcID = ipcInfomation.ipc_id;
			ipc_serial_number = ipcInfomation.ipc_serial_number;
			isOnline = ipcInfomation.online;
			ipcAddress = ipcInfomation.address_id;
			ipcName = ipcInfomation.name;
			// Runs before the switch listener is registered below, so setting the initial armed
			// state here sends no arm/disarm request.
			showIpcSaftStatus(ipcInfomation.safe_status);
			cameraName.setText(ipcName);
			user.initMediaComponent(this);
			showQuickPic(); // 默认显示一张静态图
		}

		// Registered only after showIpcSaftStatus set the initial state, so only later toggles
		// reach onCheckedChanged.
		switch_status.setOnCheckedChangeListener(this);

		voiceController = new VoiceControllerJni();//初始化voiceController
	}

	/*
	 * 布防/撤防开关切换
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		// The progress dialog shown here is dismissed by both callbacks on the UI thread.
		// ipcSetAgainst takes an array, so the single ipcID is copied into a one-element array.
		ProgressDialogManager.getManager().show(this, getString(R.string.request_operation_device));
		List<String> list = new ArrayList<String>();
		list.add(ipcID);
		String cameraIds[] = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cameraIds[i] = list.get(i);
		}
		user.ipcSetAgainst(cameraIds, isChecked, 0, new commonResponse() {

			@Override
			public void CallBackSuccess(String data, String extra) {//获取成功
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_ipc_status.setText(isChecked ? R.string.on_securitying : R.string.off_securitying);
						ProgressDialogManager.getManager().disShow();
						ToastUtils.showToast(ActivityCameraList.this, getString(R.string.operation_success));
					}
				});

			}

			@Override
			public void CallBackFail(final String msg) {//失败返回
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Flips the toggle back without firing onCheckedChanged, so a failed
						// request does not trigger another request. Code "3012" gets the
						// gateway_unline message; any other code is shown as received.
						switch_status.setCheckedNoEvent(!switch_status.isChecked());
						if ("3012".equals(msg)) {
							// 网关离线 ,关掉
							ToastUtils.showToast(ActivityCameraList.this, getString(R.string.gateway_unline));
						} else {
							ToastUtils.showToast(ActivityCameraList.this, msg);
						}
						ProgressDialogManager.getManager().disShow();
					}
				});

			}
		});
	}

	/*
	 * 点击的事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {// 回退的按钮
			// The stop request is asynchronous and finish() does not wait for its callback.
			if (isVideoRuning) {// 在这里判断是否正在播放,如果是就关闭
				stopVideo();
			}
			finish();
		} else if (id == R.id.but_ipc_control) {// 播放/关闭视频
			// Stays disabled until the start or stop callback re-enables it, so a second tap
			// cannot send an overlapping request.
			but_ipc_control.setEnabled(false);// 在刚点击的时候就将其禁用
			if (isVideoRuning) {
				stopVideo();
			} else {
				startVideo();
			}
		} else if (id == R.id.but_choose_ipc) {
			// Swaps the arrow to the open icon at a fixed 100×100 pixel size; the popup's dismiss
			// listener swaps it back the same way.
			but_choose_ipc.setBackground(getResources().getDrawable(R.mipmap.sanjiaoxia));//选完后图片，箭头向下
			LayoutParams params = new LinearLayout.LayoutParams(100, 100);
			but_choose_ipc.setLayoutParams(params);
			showPopChooseIPC();
		} else if (id == R.id.but_ipc_talk) {// 对讲
			// Talking needs running video: a tap while talking stops talk, a tap while only video
			// runs asks for the microphone permission and then starts talk in getMicPer, and
			// otherwise a toast asks to play first.
			if (isVideoTalking && isVideoRuning) {
				stopTalk();
			} else if (isVideoRuning) {
				ActivityCameraListPermissionsDispatcher.getMicPerWithPermissionCheck(this);
			} else {
				Toast.makeText(this, R.string.first_play, Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.rv_sensor) {//传感器
			Intent in_sensor = new Intent(ActivityCameraList.this,
					ActivitySensorsList.class);
			in_sensor.putExtra("ipcID", ipcID);
			startActivity(in_sensor);
		} else if (id == R.id.but_take_pic) {// 截图
			List<String> itemNamesTakePic = new ArrayList<String>();
			itemNamesTakePic.add(strTakePic);
			itemNamesTakePic.add(strSaveToSdCard);
			itemNamesTakePic.add(strTakePicAndSaveToSdCard);
			// The same popup method serves the snapshot, flip and more menus; only the title and
			// the item list differ.
			showPopWindowCheckReverse(getString(R.string.snapshoot), itemNamesTakePic);
		} else if (id == R.id.but_pic_reverse) {// 翻转
			List<String> itemNamesReverse = new ArrayList<String>();
			itemNamesReverse.add(strE_vertical);
			itemNamesReverse.add(strE_level);
			itemNamesReverse.add(strE_vertical_and_level);
			itemNamesReverse.add(strE_normal);
			showPopWindowCheckReverse(getString(R.string.reversal_video), itemNamesReverse);
		} else if (id == R.id.wifi_config) {// 点击wifi设置的图标时候
			if (ipcInfomation != null) {
				Intent in_wificonfig = new Intent(ActivityCameraList.this, ActivityWificonfig.class);
				in_wificonfig.putExtra("wifiConfigType", 1);
				// An online camera is identified by its ipc_id and an offline one by its serial
				// number, both under the "id" extra.
				if (isOnline) {
					in_wificonfig.putExtra("id", ipcID);
				} else {
					in_wificonfig.putExtra("id", ipcInfomation.ipc_serial_number);
				}
				in_wificonfig.putExtra("name", ipcName);
				in_wificonfig.putExtra("isOnline", isOnline);
				in_wificonfig.putExtra("addressName", addressName);
				in_wificonfig.putExtra("addressID", addressID);
				startActivity(in_wificonfig);
			}
		} else if (id == R.id.but_ipc_download_video) {
			// 点击下载视频的图片时不做处理
		} else if (id == R.id.but_more) {// 点击更多的时候
			List<String> itemNamesMore = new ArrayList<String>();
			itemNamesMore.add(strOsd);
			itemNamesMore.add(strCheckLevelUp);
			itemNamesMore.add(strSeeFlashingSwitch);
			itemNamesMore.add(strMotionSwitch);
			itemNamesMore.add(strAutoLevelUp);
			itemNamesMore.add(stripcPromptSwitch);
			showPopWindowCheckReverse(getString(R.string.more), itemNamesMore);
		} else if (id == R.id.camera_name && !listdate.isEmpty()) {
			popEditCameraName(position);
		} else if (id == R.id.iv_activitycameralist_full) {
			// 进入/退出全屏播放
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				//2.2 将当前屏幕全屏，不显示标题
				if (isVideoRuning) {// 正在播放时才能全屏

					ivFull.setBackground(getResources().getDrawable(R.mipmap.exit_fullscreen));
					rlTitle.setVisibility(View.GONE);
					lv_control.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// 使播放区域变大
					LinearLayout.LayoutParams params = (LayoutParams) rlVedio.getLayoutParams();
					params.height = LayoutParams.MATCH_PARENT;
					params.width = LayoutParams.MATCH_PARENT;
					rlVedio.setLayoutParams(params);

				} else {
					showToast(getString(R.string.first_play));
					return;
				}

			} else {
				//2.1 跳转为竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ivFull.setBackground(getResources().getDrawable(R.mipmap.open_fullscreen));

				rlTitle.setVisibility(View.VISIBLE);
				lv_control.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = (LayoutParams) rlVedio.getLayoutParams();
				// Height 0 with weight 8.5 makes the parent LinearLayout size the video box by its
				// share of the weights rather than by a fixed height.
				params.height = 0;
				params.width = LayoutParams.MATCH_PARENT;
				params.weight = (float) 8.5;
				rlVedio.setLayoutParams(params);
			}
			rlVedio.requestLayout();
		}

	}

	/***
	 * 暂停播放视频
	 */
	private void stopVideo() {
		// Sends the handle and url saved by startVideo's success callback. Either outcome
		// re-enables the play button and ends any talk session, since talk needs running video;
		// isVideoRuning is cleared on the callback thread before the UI work is posted.
		user.stopRealtimeVideo(ipcID, playHandle, mediaSDK, url, new commonResponse() {

			@Override
			public void CallBackSuccess(String s, String extra) {
				isVideoRuning = false;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						but_ipc_control.setEnabled(true);
						but_ipc_control.setImageResource(R.mipmap.bofanga);
						playStatus.setText(R.string.play);
						if (isVideoTalking) {
							stopTalk();
						}
					}
				});
			}

			@Override
			public void CallBackFail(final String data) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						but_ipc_control.setEnabled(true);
						showErrorMsg(data);
						if (isVideoTalking) {
							stopTalk();
						}
					}
				});

			}
		});

	}

	/**
	 * 开始播放视频 startRealtimeVideo
	 */
	private void startVideo() {
		ProgressDialogManager.getManager().show(this, getString(R.string.request_server));
		surface.setBackgroundDrawable(null);//去除掉这张图片的背景,才能够显示出视频的画面
		// On success msg carries the play handle as a decimal string and url2 the stream url; both
		// are kept for stopVideo, and isVideoRuning is set on the callback thread after the UI
		// work is posted.
		user.startRealtimeVideo(ipcID, surfaceHolder,
				mediaSdkCallback, mediaSDK, new commonResponse() {

					@Override
					public void CallBackSuccess(final String msg, final String url2) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								but_ipc_control.setEnabled(true);
								ProgressDialogManager.getManager().disShow();
								but_ipc_control.setImageResource(R.mipmap.but_stop);
								playStatus.setText(R.string.stop);
								// Integer.parseInt throws NumberFormatException if the handle
								// string is not a plain integer.
								playHandle = Integer.parseInt(msg);
								url = url2;
								//是否关闭屏幕
								if (isCloseScreen) {
									// isCloseScreen set here means onDestroy ran while the start
									// request was pending, so the stream that just started is
									// stopped straight away.
									if (mediaSDK != null) {
										mediaSDK.Stop(playHandle);
									}
								}

							}
						});

						isVideoRuning = true;

					}

					@Override
					public void CallBackFail(final String data) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								but_ipc_control.setEnabled(true);
								ProgressDialogManager.getManager().disShow();
								showErrorMsg(data);
							}
						});

					}
				});
	}

	/***
	 * 显示一些错误类型
	 * @param msg
	 */
	private void showErrorMsg(String msg) {

		// The two numbered codes have their own text; "99999" and every other code share the
		// unkown_error message.
		switch (msg) {
			case "99999":
				ToastUtils.showToast(this, getString(R.string.unkown_error));
				break;
			case "21":// 没有添加到家庭,大部分表现在对讲上
				ToastUtils.showToast(this, getString(R.string.error_21));
				break;
			case "203":// 有人在使用语音,可能是第三方同时都点击了录音权限导致的
				ToastUtils.showToast(this, getString(R.string.error_203));
				break;
			default:
				ToastUtils.showToast(this, getString(R.string.unkown_error));
				break;

		}

	}

	/***
	 * 显示图片， 当视频没有播放的时候再去获取
	 * getIpcImg
	 */
	private void showQuickPic() {
		// Snapshots are fetched only while video is stopped, because the image is drawn as the
		// surface background that startVideo clears. The progress bar shown here is hidden by
		// setIpcImage on success or by the LOAD_PIC_FAIL case.
		if (!isVideoRuning) {// 视频没有播放
			List<String> list = new ArrayList<String>();
			list.add(ipcID);
			progressBar.setVisibility(View.VISIBLE);
			String ipcIds[] = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ipcIds[i] = list.get(i);
			}
			// 调用SDK中的获取图片方法，获取图片
			user.getIpcImg(ipcIds, new commonResponse() {

				@Override
				public void CallBackSuccess(String msg, String extra) {
					// msg is the image address, loaded in setIpcImage.
					setIpcImage(msg);
				}

				@Override
				public void CallBackFail(String data) {
					sendHandleMessage(LOAD_PIC_FAIL);
				}
			});
		}
	}

	/***
	 * 对讲的操作 startTalk
	 */
	private int talkSsrc;

	/**
	 * talkSsrc, declared above, keeps the app_ssrc from the start response so stopTalk can send it
	 * back. The commonResponse success does nothing and its failure re-enables the talk button;
	 * the voice response carries the ReqStartTalkIpc result.
	 */
	private void startTalk() {
		user.startTalk(ipcID, new commonResponse() {

			@Override
			public void CallBackSuccess(String msg, String extra) {

			}

			@Override
			public void CallBackFail(final String data) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						but_ipc_talk.setEnabled(true);
						showErrorMsg(data);
					}
				});

			}
		}, new VoiceResponse() {
			@Override
			public void resultSuccess(Object data) {
				ReqStartTalkIpc result = (ReqStartTalkIpc) data;
				// Only an ERR_OK result starts audio; rtp_port arrives as a string and is parsed
				// to int, and if the JNI start returns false the session is closed on the server
				// through stopTalk.
				if (ErrorCode.ERR_OK == result.res) {
					talkSsrc = result.app_ssrc;
					if (voiceController.startVoiceTalkJni(result.server_host,
							Integer.parseInt(result.rtp_port), result.app_ssrc)) {
						isVideoTalking = true;
						ActivityCameraList.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								but_ipc_talk.setEnabled(true);
								but_ipc_talk.setImageResource(R.mipmap.but_stop_talk);
							}
						});
					} else
						stopTalk();
				}

			}
		});
	}

	/***
	 * 结束对讲
	 */
	private void stopTalk() {
		// The ssrc sent with the stop request is the one the talk session started with.
		user.stopTalk(ipcID, talkSsrc, new commonResponse() {

			@Override
			public void CallBackSuccess(String msg, String extra) {
				// Success clears the talk flag, stops local audio and restores the button; failure
				// also stops local audio and restores the button, then shows the error code.
				isVideoTalking = false;
				voiceController.stopVoiceTalkJni();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						but_ipc_talk.setEnabled(true);
						but_ipc_talk.setImageResource(R.mipmap.yuyina);

					}
				});
			}

			@Override
			public void CallBackFail(final String errorCode) {
				voiceController.stopVoiceTalkJni();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						but_ipc_talk.setEnabled(true);
						but_ipc_talk.setImageResource(R.mipmap.yuyina);
						showErrorMsg(errorCode);
					}
				});
			}

		});
	}

	/*
	 * 在此处进行生命周期的处理之后刷新照片
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop has already asked to stop video and talk; if isVideoRuning is still set when this
		// runs, playback is requested again, otherwise a fresh snapshot is fetched.
		if (isVideoRuning) {
			startVideo();
		} else {
			showQuickPic();
		}
	}

	@SuppressLint("NeedOnRequestPermissionsResult")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
		// Forwards results to the generated dispatcher, which calls the @NeedsPermission method
		// when granted and the @OnNeverAskAgain method when the user chose not to be asked again.
		ActivityCameraListPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/*
	 * 重写Back按键的方法，在进行页面关闭之前视频也要暂停
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends the stop request before the base class handles the back key.
			stopVideo();
		}
		return super.onKeyDown(keyCode, event);
	}


	/*
	 * 页面销毁时回收资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These stop requests are asynchronous and their callbacks can arrive after destruction;
		// since myHandler is nulled below, results routed through it afterwards are dropped by the
		// null checks.
		if (isVideoRuning) {
			stopVideo();
		}
		if (isVideoTalking) {
			stopTalk();
		}
		if (picBitmap != null) {//如果图片不为空,回收图片占用的内存
			picBitmap.recycle();
			picBitmap = null;
		}
		if (myHandler != null) {//将消息队列内消息等全部清除
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
		if (surfaceHolder != null) {//如果surfaceHolder不为空,释放surface
			surfaceHolder.getSurface().release();
			surfaceHolder = null;
		}
		// Lets a startVideo success callback that is still pending stop the stream it receives.
		isCloseScreen = true;

	}

	/**
	 * Looks up the views and attaches this activity as click listener; onClick dispatches by view
	 * id, so a new control needs both a registration here and a branch there.
	 */
	private void initView() {
		/**初始化控件**/
		rlVedio = (RelativeLayout) findViewById(R.id.rl_activitycameralist);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_activitycameralist_title);
		ivFull = (ImageView) findViewById(R.id.iv_activitycameralist_full);
		ivFull.setOnClickListener(this);

		rv_sensor = (RelativeLayout) findViewById(R.id.rv_sensor);// 传感器
		rv_sensor.setOnClickListener(this);

		but_choose_ipc = (ImageButton) findViewById(R.id.but_choose_ipc);// 选择ipc
		cameraName = (TextView) findViewById(R.id.camera_name);

		playStatus = (TextView) findViewById(R.id.tv_control);
		surface = (SurfaceView) findViewById(R.id.surface);// ipc显示视频以及快照的布局
		surfaceHolder = surface.getHolder();

		progressBar = (ProgressBar) findViewById(R.id.look_pic_loading);

		but_ipc_control = (ImageButton) findViewById(R.id.but_ipc_control);// ipc播放/关闭视频

		but_ipc_talk = (ImageButton) findViewById(R.id.but_ipc_talk);
		but_take_pic = (ImageButton) findViewById(R.id.but_take_pic);

		wificonfig = (ImageButton) findViewById(R.id.wifi_config);
		wificonfig.setOnClickListener(this);
		cameraName.setOnClickListener(this);
		but_pic_reverse = (ImageButton) findViewById(R.id.but_pic_reverse);
		but_pic_reverse.setOnClickListener(this);
		but_ipc_download_video = (ImageButton) findViewById(R.id.but_ipc_download_video);
		but_ipc_download_video.setOnClickListener(this);
		but_recording = (ImageButton) findViewById(R.id.but_recording);// ipc开始录像
		but_recording.setOnClickListener(this);
		but_more = (ImageButton) findViewById(R.id.but_more);
		but_more.setOnClickListener(this);
		rlWifiConfig = (RelativeLayout) findViewById(R.id.rl_wifi_config);// wifi设置的
		rlWifiConfig.setOnClickListener(this);

		tv_ipc_status = (TextView) findViewById(R.id.tv_ipc_status);
		switch_status = (SwitchButton) findViewById(R.id.switch_status);

		but_ipc_control.setOnClickListener(this);
		but_choose_ipc.setOnClickListener(this);
		but_ipc_talk.setOnClickListener(this);
		but_take_pic.setOnClickListener(this);

		lv_control = (LinearLayout) findViewById(R.id.lv_control);// 控制面板
		back = (Button) findViewById(R.id.back);// 回退
	}


// ------------------- 显示弹出框的地方    start	  ----------------------

	/*
	 * 显示 选择摄像头弹出框
	 */
	private void showPopChooseIPC() {
		// A new popup and layout are built on each open.
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 弹出框
		layout_2 = inflater.inflate(R.layout.pop_choose_ipc, null);

		// 获得屏幕宽度，以便于设置PopWindow时候需要用
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ActivityCameraList.this
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// Worked example: on a 1080 px wide screen the popup is 540 px wide; with a 100 px button,
		// offSet = 50 − 270 = −220, which centres the popup under the button.
		int width = screenWidth / 2;
		int height = LayoutParams.WRAP_CONTENT;
		popwindow = new PopupWindow(layout_2, width, height);

		// The popup gets a background drawable, together with focusable and outside-touchable, so
		// touches outside it dismiss it.
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);

		TextView tvItemCameraName = (TextView) layout_2
				.findViewById(R.id.tv_item_cameraname);
		TextView tvAddCamera = (TextView) layout_2
				.findViewById(R.id.tv_item_addcamera);
		//避免控件背景色过重
		tvAddCamera.getBackground().setAlpha(230);
		tvItemCameraName.getBackground().setAlpha(230);

		tvAddCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();
				// Adding a camera opens the QR scan page behind the camera-permission check, and
				// only for master "1".
				if ("1".equals(master)) {
					ActivityCameraListPermissionsDispatcher.getCameraListPerWithPermissionCheck(ActivityCameraList.this);
				} else {
					ToastUtils.showToast(ActivityCameraList.this, getString(R.string.master_can_addcamera));
				}
			}
		});
		tvItemCameraName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();

				// Deleting is also limited to master "1"; it opens the confirm dialog for the
				// current position.
				if ("1".equals(master)) {
					showDeleteCameraDialog(position);
					popwindow.dismiss();
				} else {
					ToastUtils.showToast(ActivityCameraList.this, getString(R.string.master_can_delcamera));
				}
			}
		});
		int offSet = but_choose_ipc.getWidth() / 2 - width / 2;
		popwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				but_choose_ipc.setBackground(getResources().getDrawable(R.mipmap.sanjiaozuo));
				LayoutParams params = new LinearLayout.LayoutParams(100, 100);
				but_choose_ipc.setLayoutParams(params);
			}
		});
		popwindow.showAsDropDown(findViewById(R.id.but_choose_ipc), offSet, 0);

	}

	/***
	 * 显示反转的时候的pop窗口
	 * @param itemNames 点击的item的数组
	 */
	private void showPopWindowCheckReverse(String showHintTxt, final List<String> itemNames) {
		// Builds a full-screen popup around a list; each tap passes the item's label text to
		// onPopItemClick, which also dismisses the popup.
		View checkReverse = LayoutInflater.from(this).inflate(R.layout.camera_pop_revese, null);
		RelativeLayout rlPop = (RelativeLayout) checkReverse.findViewById(R.id.rl_camerapop);
		//给弹出框的控件设置遮罩阴影
		rlPop.getBackground().setAlpha(230);
		Button tittle = (Button) checkReverse.findViewById(R.id.btn_acticityacamera_tittle);
		tittle.setText(showHintTxt);
		ListView lv = (ListView) checkReverse.findViewById(R.id.lv_activivtycamera_pop);
		CameraPopLvAdapter adapter = new CameraPopLvAdapter(itemNames, "", this, new PopItemClickListener() {
			@Override
			public void listener(int position) {
				onPopItemClick(itemNames.get(position));
			}
		});
		lv.setAdapter(adapter);

		popupWindowReverse = new PopupWindow(checkReverse,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindowReverse.setFocusable(true);
		popupWindowReverse.setTouchable(true);
		popupWindowReverse.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// setBackground needs API 16, so it is guarded, while the 100×100 params reset
				// runs on every version, mirroring the choose popup's dismiss listener.
				if (Build.VERSION.SDK_INT >= 16) {
					but_choose_ipc.setBackground(getResources().getDrawable(R.mipmap.sanjiaozuo));
				}
				LayoutParams params = new LinearLayout.LayoutParams(100, 100);
				but_choose_ipc.setLayoutParams(params);
			}
		});
		// 要为popWindow设置一个背景才有效
		popupWindowReverse.setBackgroundDrawable(new BitmapDrawable());
		// 设置popWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		popupWindowReverse.showAtLocation((View) findViewById(R.id.ll_ipc_camera),
				Gravity.CENTER, 0, 0);

		// Tapping the dimmed area around the list dismisses the popup.
		rlPop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindowReverse.dismiss();
			}
		});
	}

	/***
	 * pop的点击的事件
	 * @param item popitem的值
	 */
	protected void onPopItemClick(String item) {
		// Matching is by label text. Each device switch item opens a confirm dialog whose text
		// depends on the current flag on ipcInfomation; the kind number (1 anti-flicker, 3 motion
		// detection, 4 auto upgrade, 5 alarm sound) tells operationDialogClick which switch to
		// flip.
		if (strE_vertical.equals(item)) {// 垂直镜像
			setVideoReverse(EImageReverseType.E_vertical);

		} else if (strE_level.equals(item)) {// 水平镜像
			setVideoReverse(EImageReverseType.E_level);
		} else if (strE_vertical_and_level.equals(item)) {// 翻转镜像
			setVideoReverse(EImageReverseType.E_vertical_and_level);

		} else if (strE_normal.equals(item)) {// 正常
			setVideoReverse(EImageReverseType.E_normal);

		} else if (strMotionSwitch.equals(item)) {// 移动侦测
			if (ipcInfomation.openMotionDetection) {//第二个参数是确定后要执行的操作类型
				showHintDialog(getString(R.string.move_sense_open), 3, "");
			} else {
				showHintDialog(getString(R.string.move_sense_close), 3, "");
			}

		} else if (strSeeFlashingSwitch.equals(item)) {// ipc防闪抖
			if (ipcInfomation.ipc_seeflashing) {
				showHintDialog(getString(R.string.flash_open), 1, "");
			} else {
				showHintDialog(getString(R.string.flash_close), 1, "");
			}

		} else if (strAutoLevelUp.equals(item)) {// 自动升级开关
			if (ipcInfomation.level_up) {
				showHintDialog(getString(R.string.self_upgrade_open), 4, "");
			} else {
				showHintDialog(getString(R.string.self_upgrade_close), 4, "");
			}
		} else if (strCheckLevelUp.equals(item)) {// 手动升级
			checkIpcUpdate();
		} else if (strTakePic.equals(item)) {// 拍照
			// "Take" fetches a fresh snapshot without saving, and "take and save" sets
			// isNeedSavePic so setIpcImage saves once the image arrives; both only fetch while
			// video is stopped.
			isNeedSavePic = false;
			showQuickPic();
		} else if (strSaveToSdCard.equals(item)) {// 保存到本地
			if (picBitmap != null) {
				savePic();
			}
		} else if (strTakePicAndSaveToSdCard.equals(item)) {// 拍照并保存
			isNeedSavePic = true;
			showQuickPic();
		} else if (strOsd.equals(item)) {// osd
			editOsd();
		} else if (stripcPromptSwitch.equals(item)) {// ipc告警声
			if (ipcInfomation.voice_prompt_active) {
				showHintDialog(getString(R.string.alarm_voice_open), 5, "");
			} else {
				showHintDialog(getString(R.string.alarm_voice_close), 5, "");
			}
		}
		// Runs after every branch, whether or not the label matched.
		dismissReversePopupWindow();
	}

	/***
	 * 提示框的弹出
	 * @param content 要弹出的内容
	 * @param kindWhat 具体的操作
	 */
	private void showHintDialog(String content, final int kindWhat, final String strContent) {
		// Each call replaces the dialog field; cancel only closes it, while OK runs
		// operationDialogClick with kindWhat and strContent and then closes it. strContent is only
		// read for kind 2, the update URL.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View v = LayoutInflater.from(this).inflate(R.layout.fragment_dialog, null);
		dialog.setContentView(v);
		TextView tvContent = (TextView) v.findViewById(R.id.dialogContent);
		tvContent.setText(content);
		View btnCancle = v.findViewById(R.id.btn_cancel);
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disMissHintDialog();
			}
		});
		View btnOk = v.findViewById(R.id.btn_confirm);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				operationDialogClick(kindWhat, strContent);
				disMissHintDialog();
			}
		});
		dialog.show();
	}

	private void disMissHintDialog() {
		// The field is nulled after cancelling, so the later calls from the switch callbacks find
		// nothing left to close.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}


// ------------------- 显示弹出框的地方     end	  ----------------------

	/***
	 * 弹出提示框的操作
	 * @param i 具体说明想要进行的操作
	 * @param content  更新固件包时的地址
	 */
	protected void operationDialogClick(int i, String content) {
		// The progress dialog shown here is dismissed by the OPERATION_SUCCESS or OPERATION_FAIL
		// case that the request callback sends. Each switch case sends the opposite of the current
		// flag: ipc_seeflashing true leads to seeFlashingSwitch(false).
		ProgressDialogManager.getManager().show(this, getString(R.string.request_operation_device));
		switch (i) {
			case 1:
				// 开关红外防闪抖
				if (ipcInfomation.ipc_seeflashing) {
					seeFlashingSwitch(false);
				} else {
					seeFlashingSwitch(true);
				}
				break;
			case 2:
				// 更新固件包
				user.updateIpcPackage(ipcID, content, new Response() {

					@Override
					public void CallBackSuccess(Object arg0) {
						sendHandleMessage(OPERATION_SUCCESS);
					}

					@Override
					public void CallBackFail(ErrorCode arg0) {
						sendHandleMessage(OPERATION_FAIL);
					}
				});
				break;
			case 3:
				// 开关移动侦测
				if (ipcInfomation.openMotionDetection) {
					motionSwitch(false);
				} else {
					motionSwitch(true);
				}
				break;
			case 4:
				// ipc自动更新升级开关
				if (ipcInfomation.level_up) {
					autoLevelUpSwitch(false);
				} else {
					autoLevelUpSwitch(true);
				}
				break;
			case 5:
				//开关告警声
				if (ipcInfomation.voice_prompt_active) {
					ipcPromptSwitch(false);
				} else {
					ipcPromptSwitch(true);
				}
			default:
				break;
		}
	}

	/***
	 * 修改ipc
	 * 防闪抖开关
	 * seeFlashingSwitch
	 */
	private void seeFlashingSwitch(final boolean isSeeFlashing) {
		// On success the new value is written back to ipcInfomation so the next prompt and toggle
		// use it; failure leaves the flag unchanged. Both outcomes report through the handler.
		user.appIPCSeeFlashing(ipcID, isSeeFlashing, new Response() {

			@Override
			public void CallBackSuccess(Object arg0) {
				ipcInfomation.ipc_seeflashing = isSeeFlashing;
				sendHandleMessage(OPERATION_SUCCESS);
				disMissHintDialog();
			}

			@Override
			public void CallBackFail(ErrorCode arg0) {
				sendHandleMessage(OPERATION_FAIL);
				disMissHintDialog();
			}
		});
	}

	/***
	 * 自动升级开关
	 * @param isLevelUp
	 */
	private void autoLevelUpSwitch(final boolean isLevelUp) {
		// Same pattern as seeFlashingSwitch, for the level_up flag.
		user.ipcAutoLevelUp(ipcID, isLevelUp, new Response() {

			@Override
			public void CallBackSuccess(Object arg0) {
				ipcInfomation.level_up = isLevelUp;
				sendHandleMessage(OPERATION_SUCCESS);
				disMissHintDialog();
			}

			@Override
			public void CallBackFail(ErrorCode arg0) {
				sendHandleMessage(OPERATION_FAIL);
				disMissHintDialog();
			}
		});
	}


	/***
	 * 告警声开关
	 * ipcPromptSwitch
	 * @param isOpenVoice
	 */
	private void ipcPromptSwitch(final boolean isOpenVoice) {
		// Same pattern as seeFlashingSwitch, for the voice_prompt_active flag.
		user.ipcPromptSwitch(ipcID, isOpenVoice, new Response() {

			@Override
			public void CallBackSuccess(Object arg0) {
				ipcInfomation.voice_prompt_active = isOpenVoice;
				sendHandleMessage(OPERATION_SUCCESS);
				disMissHintDialog();
			}

			@Override
			public void CallBackFail(ErrorCode arg0) {
				sendHandleMessage(OPERATION_FAIL);
				disMissHintDialog();
			}
		});
	}

	/***
	 * 移动侦测开关
	 * iPCmotionSwitch
	 * @param isOpenMotionDetection
	 */
	private void motionSwitch(final boolean isOpenMotionDetection) {
		// Same pattern as seeFlashingSwitch, for the openMotionDetection flag.
		user.iPCmotionSwitch(ipcID, isOpenMotionDetection, new Response() {

			@Override
			public void CallBackSuccess(Object arg0) {
				ipcInfomation.openMotionDetection = isOpenMotionDetection;
				sendHandleMessage(OPERATION_SUCCESS);
				disMissHintDialog();
			}

			@Override
			public void CallBackFail(ErrorCode arg0) {
				sendHandleMessage(OPERATION_FAIL);
				disMissHintDialog();
			}
		});
	}

	/***
	 *  检查更新
	 *  checkIpcUpdate
	 */
	private void checkIpcUpdate() {
		// The progress dialog is dismissed by the CHECK_UPDATE or OPERATION_FAIL case. Success
		// builds its own message instead of calling sendHandleMessage because it carries obj: the
		// update URL when an update is needed, "1" otherwise.
		ProgressDialogManager.getManager().show(this, getString(R.string.request_operation_device));
		user.checkIpcUpdate(ipcID, new Response() {

			@Override
			public void CallBackSuccess(Object arg0) {
				CheckIpcUpdate res = (CheckIpcUpdate) arg0;
				Message m = Message.obtain();
				if (res.isNeedUpdate) {
					m.obj = res.updateUrl;
					m.what = CHECK_UPDATE;
				} else {
					m.obj = "1";
					m.what = CHECK_UPDATE;
				}
				// myHandler is null after onDestroy, so a late answer is dropped.
				if (myHandler != null) {
					myHandler.sendMessage(m);
				}
			}

			@Override
			public void CallBackFail(ErrorCode arg0) {
				sendHandleMessage(OPERATION_FAIL);
			}
		});
	}


	/**
	 * Collapses repeats: two OPERATION_FAIL results arriving before the first is handled give one
	 * toast. It does nothing once the handler has been nulled in onDestroy.
	 */
	private void sendHandleMessage(int handleCode) {
		if (myHandler != null) {
			if (!myHandler.hasMessages(handleCode)) {
				myHandler.sendEmptyMessage(handleCode);
			} else {
				return;
			}
		}
	}

	/***
	 * 显示更改IPC名称的弹出框
	 * @param position
	 */
	private void popEditCameraName(final int position) {
		// The dialog is prefilled with the current name of the entry at position; cancel does
		// nothing, and confirm sends the edited entry through updateIpcInfo.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_edit_camera_name, null);
		builder.setView(layout);
		TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
		tv_title.setText(R.string.amend_camera_name);
		final EditText edit_name = (EditText) layout.findViewById(R.id.edit_name);
		edit_name.setHint(R.string.camera_name);
		edit_name.setText(listdate.get(position).name);

		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String name = edit_name.getText().toString();
						// The list entry is renamed before the request is sent. A failure puts
						// the old name back on the entry and the label; success shows the new name.
						final IpcInfomation ipc = listdate.get(position);
						final String oldName = ipc.name;
						ipc.name = name;
						user.updateIpcInfo(ipc, new Response() {
							@Override
							public void CallBackFail(ErrorCode arg0) {
								ipc.name = oldName;
								// Callbacks may arrive off the main thread, so the label update is
								// posted through ThreadUtils.runOnMainThread.
								ThreadUtils.runOnMainThread(new Runnable() {

									@Override
									public void run() {
										ToastUtils.showToast(ActivityCameraList.this,
												getString(R.string.amend_fail));
										cameraName.setText(oldName);
									}
								});

							}

							@Override
							public void CallBackSuccess(Object arg0) {
								ThreadUtils.runOnMainThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showToast(ActivityCameraList.this,
												getString(R.string.amend_success));
										cameraName.setText(name);
									}
								});
							}
						});
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/***
	 * @param ipcPic 照片的地址
	 * setIpcImage
	 */
	private void setIpcImage(final String ipcPic) {
		// Loads by URL with no target view; completion stores the bitmap, saves it if requested,
		// then sets it as the surface background on the UI thread. Failure sends LOAD_PIC_FAIL,
		// whose case hides the progress bar.
		ImageLoader.getInstance().loadImage(ipcPic, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				sendHandleMessage(LOAD_PIC_FAIL);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  final Bitmap bitmap) {
				picBitmap = bitmap;
				// Only "take and save" sets isNeedSavePic. It is cleared once this snapshot is
				// saved, and "take" clears it too.
				if (isNeedSavePic) {//如果是要保存图片，则选中的时候就把保存方法写在此处
					isNeedSavePic = false;
					if (picBitmap != null) {
						savePic();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						surface.setBackgroundDrawable(new BitmapDrawable(
								getResources(), bitmap));
						progressBar.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/***
	 * showIpcSaftStatus
	 */
	private void showIpcSaftStatus(boolean isSafe) {
		// Called from onCreate before the switch listener exists, so setChecked here sends no
		// request.
		tv_ipc_status.setText(isSafe ? R.string.on_securitying : R.string.off_securitying);
		switch_status.setChecked(isSafe);
	}

	/***
	 * 解绑摄像头
	 */
	private void removeZzwData() {
		//通过HTTP协议进行解绑
		CameraHttpClient.untieCamera(token, community_id, build_id, cell_id, addressID, ipc_serial_number, new NHttpResponseHandlerCallBack(this, new ResponseCallBcak() {
			// Both outcomes of the HTTP untie call finish the activity.
			@Override
			public void success(CommonBean bean) {
				finish();
			}

			@Override
			public void faile() {
				finish();
			}
		}));
	}

	/***
	 * @param position 点击的位置
	 */
	private void showDeleteCameraDialog(final int position) {
		// Confirming sends removIpc for the entry at position under addressID. On success the
		// panel is updated on the UI thread, the dialog is closed and removeZzwData unbinds over
		// HTTP, which finishes the activity; failure only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.is_del_camera).setCancelable(false)
				.setPositiveButton(R.string.del,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
												int id) {
								// 删除IPC
								List<String> list = new ArrayList<String>();
								list.add(listdate.get(position).ipc_id);
								String ipcids[] = new String[list.size()];
								for (int i = 0; i < list.size(); i++) {
									ipcids[i] = list.get(i);
								}
								user.removIpc(addressID, ipcids, true, true, new Response() {

									@Override
									public void CallBackSuccess(Object data) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (listdate.size() == 0) {
													lv_control.setVisibility(View.GONE);
													surface.setVisibility(View.GONE);
												} else {
													lv_control.setVisibility(View.VISIBLE);
													ipcID = ipcInfomation.ipc_id;
													ipcAddress = ipcInfomation.address_id;
													String name = ipcInfomation.name;
												}
											}
										});
										dialog.cancel();
										removeZzwData();
									}

									@Override
									public void CallBackFail(ErrorCode code) {
										dialog.cancel();
									}
								});


							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 设置视频翻转
	 * @param type 显示的类型
	 */
	private void setVideoReverse(final EImageReverseType type) {
		// Success refreshes the snapshot through the SET_VIDEO_REVERSE_SUCCESS case, which calls
		// showQuickPic and so only fetches while video is stopped.
		user.setIpcImageReverse(ipcID, type, new Response() {

			@Override
			public void CallBackSuccess(Object arg0) {
				sendHandleMessage(SET_VIDEO_REVERSE_SUCCESS);
			}

			@Override
			public void CallBackFail(ErrorCode arg0) {
				sendHandleMessage(OPERATION_FAIL);
			}
		});
	}

	protected void dismissReversePopupWindow() {
		if (popupWindowReverse != null && popupWindowReverse.isShowing()) {
			popupWindowReverse.dismiss();
		}
	}

	private void showToast(String msg) {
		Toast.makeText(ActivityCameraList.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Goes through the storage permission check; getWritePer then writes picBitmap on the thread
	 * pool.
	 */
	private void savePic() {
		ActivityCameraListPermissionsDispatcher.getWritePerWithPermissionCheck(this);
	}

	/***
	 * 修改OSD名称
	 */
	private void editOsd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(R.layout.pop_edit_camera_name, null);
		builder.setView(layout);
		TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
		tv_title.setText(R.string.amend_osd_name);
		final EditText edit_name = (EditText) layout.findViewById(R.id.edit_name);
		edit_name.setHint(R.string.osd_name);

		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The typed text is sent as entered, including empty; the progress dialog
						// is dismissed through the handler result.
						ProgressDialogManager.getManager().show(ActivityCameraList.this, getString(R.string.request_operation_device));
						final String osd = edit_name.getText().toString();
						user.setIpcOsd(ipcID, osd, new Response() {
							@Override
							public void CallBackSuccess(Object arg0) {
								sendHandleMessage(OPERATION_SUCCESS);
							}

							@Override
							public void CallBackFail(ErrorCode arg0) {
								sendHandleMessage(OPERATION_FAIL);
							}
						});
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared whenever the activity becomes visible, so a play request made from this point on
		// is not stopped on arrival.
		isCloseScreen = false;
	}

	/*
	 * 将视频和对讲关闭,防止视频在手机在后台的时候继续运行
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Stops video and talk while the activity is hidden; onRestart then restarts playback or
		// refreshes the snapshot.
		if (isVideoRuning) {
			stopVideo();
		}
		if (isVideoTalking) {
			stopTalk();
		}
	}

	/*
	 * 需要开启语音的权限
	 */
	@NeedsPermission(Manifest.permission.RECORD_AUDIO)
	public void getMicPer() {
		Log2.i(TAG, "getMicPer");
		startTalk();
		// The talk button stays disabled until one of startTalk's callbacks re-enables it.
		but_ipc_talk.setEnabled(false);
	}

	/*
	 * 拒绝获取语音权限
	 */
	@OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
	public void micNeverAsk() {
		Log2.i(TAG, "micNeverAsk");
		ToastUtils.showToast(this, getString(R.string.reject_mic));
	}

	/*
	 * 获取相机权限后打开扫码页面
	 */
	@NeedsPermission(Manifest.permission.CAMERA)
	public void getCameraListPer() {

		Log2.i(TAG, "getMicMulti");
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.putExtra("addressName", addressName);
		intent.putExtra("addressID", addressID);
		// Opens the scanner in "ipc" mode with the current address name and id.
		intent.putExtra("scanIpcOrSensor", "ipc");
		this.startActivity(intent);
	}

	/*
	 * 拒绝相机权限
	 */
	@OnNeverAskAgain(Manifest.permission.CAMERA)
	public void cameraListNeverAsk() {
		Log2.i(TAG, "micNeverAsk");
		ToastUtils.showToast(this, getString(R.string.reject_camera));
	}

	/*
	 * 保存图片的到本地
	 */
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void getWritePer() {
		Log2.i(TAG, "getMicPer");
		MyThreadPool.getInstance().execute(new requestThread(new runTask() {
			@Override
			public void runTask() {
				// File name is the system time plus ".png" under garleno/cramearPic on the card or
				// data path. Writing runs on the thread pool, and the result comes back through
				// the handler.
				String perName = UserUtilLib.getSDOrDataCardPath() + "/garleno" + "/cramearPic/";
				String savePath = perName + UserUtilLib.getSystemTime() + ".png";
				UserUtilLib.savePicToSdCarcd(perName, savePath, picBitmap, ActivityCameraList.this, new SavePicToSdCardListener() {

					@Override
					public void success() {
						sendHandleMessage(SAVE_PIC_SUCCESS);
					}

					@Override
					public void fail() {
						sendHandleMessage(OPERATION_FAIL);
					}
				});
			}
		}));
	}

	/*
	 * 拒绝存储权限
	 */
	@OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
	public void writeNeverAsk() {
		Log2.i(TAG, "micNeverAsk");
		ToastUtils.showToast(this, getString(R.string.reject_storage));
	}

}
