/*
 * Runs the settings screen. Each row click logs an analytics event and then opens another screen,
 * shows a confirmation dialog or calls the server, and three switches mirror "1"/"0" strings kept
 * in preferences. onCreate builds the views and asks the server for app info so the update row can
 * be marked. Each onResume rereads whether notifications are allowed and recomputes the cache size
 * on a background thread. Logout and account removal share one teardown order: clear push
 * registration, send logout, wipe the database and "app" preferences, call APP.exit, cancel all
 * notifications, reset "open_direct" and open the login screen. The single popupDialog field keeps
 * at most one confirmation dialog on screen, and loadingDialog is opened by the update check and
 * by removal and closed through mDismiss.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.torrovia.doorbellphone.activity.LanguageSettingActivity;
import com.torrovia.doorbellphone.autoopen.ShakeOpenDoor;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppDownloadUtil;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.CacheUtils;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean.AppsBean;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.torrovia.doorbellphone.net.body.bean.InitUserBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;

import com.torrovia.doorbellphone.callback.ResultCallback;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.List;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class SettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set by checkAppUpdate and by the removal confirm button; mDismiss dismisses it and sets it
	 * to null, but only while it is showing.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Built on the first rationale request and reused on later ones.
	 */
	private CustomDialog rationaleDialog;

	/**
	 * Written on a background thread by refreshCacheSize and read on the main thread by
	 * showClearCacheDialog; it stays null until the first computation finishes.
	 */
	private String cacheSize;
	private TextView updateText, versionText,notifyText;



	/**
	 * Shows the push registration ID, read once in onCreate and not refreshed on resume.
	 */
	private TextView jpushIdText;

	private SwitchButton shakeSwitch;
	private SwitchButton notificationSwitch;
	private SwitchButton bluetoothSwitch;

	/**
	 * Each show*Dialog method builds a new dialog while this is null or no longer showing. Only
	 * dismissPopupDialog resets it, and only when the dialog is showing.
	 */
	private ConfirmDialog2 popupDialog = null;
	/**
	 * Whether the system lets this app post notifications, taken in initView and again in every
	 * onResume; the direct-open switch listener reads this value instead of asking the system at
	 * toggle time.
	 */
	private boolean notificationsEnabled;

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.setting);
		
		notifyText = (TextView) findViewById(R.id.tv_activitysetting_notify);
		notifyText.setOnClickListener(this);
		// Initial value so the switch listener has a value even before the first onResume updates
		// it.
		notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

		findViewById(R.id.tv_activitysetting_exit).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_about).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_changepsw).setOnClickListener(this);

		findViewById(R.id.rl_activitysetting_update).setOnClickListener(this);
		updateText = (TextView) findViewById(R.id.tv_activitysetting_update);
		versionText = (TextView) findViewById(R.id.tv_activitysetting_version);
		jpushIdText = (TextView) findViewById(R.id.tv_activitysetting_jpushid);

		findViewById(R.id.tv_activitysetting_cache).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_bellremind).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_NFC).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_mute).setOnClickListener(this);

		findViewById(R.id.tv_contact_us).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_question).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_language).setOnClickListener(this);
		findViewById(R.id.tv_activitysetting_removeuser).setOnClickListener(this);

		notificationSwitch = (SwitchButton) findViewById(R.id.sb_activitysetting_notification);

		// Only the exact string "1" counts as on, so a missing value starts the switch off.
		// setCheckedNoEvent applies the stored state before the listener is attached, so opening
		// the screen is not recorded as a toggle.
		notificationSwitch.setCheckedNoEvent("1".equals(readPreference("open_direct")));
		//当直接开门的开关发生改变时响应
		notificationSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Logged on every toggle, whether the switch was turned on or off.
				AnalyticsUtils.onEvent(SettingActivity.this, "btn_click_notification_switch");
				//处于选中状态时
				if(isChecked){
					//如果已经打开通知栏的通知
					if(notificationsEnabled){
						//修改
						savePreference("open_direct", "1");
						AppUtils.showNotificationOpenDoorDirect(SettingActivity.this);
					}else{
						// With notifications blocked, the switch is put back to off without an
						// event, so "open_direct" keeps its old value and the user is sent to the
						// system notification settings. On return, onResume refreshes
						// notificationsEnabled, so a second attempt can succeed.
						notificationSwitch.setCheckedNoEvent(false);
						AppUtils.notifyManage(SettingActivity.this);
					}
				}else{
					// Turning the switch off stores "0" and then cancels the notification with id
					// 401 when the manager is available.
					savePreference("open_direct", "0");
					NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					if (null != mNManager) {
						mNManager.cancel(401);
					}
				}
			}
		});


		// The Bluetooth row appears only when AppUtils.canSendBle() returns true. Otherwise
		// bluetoothSwitch stays null, the row stays hidden and the stored use_bluetooth entry in
		// the "app" store is cleared.
		if(AppUtils.canSendBle()){
			findViewById(R.id.rl_activitysetting_bluetooth).setVisibility(View.VISIBLE);
			bluetoothSwitch = (SwitchButton) findViewById(R.id.sb_activitysetting_bluetooth);
			// The default is on: any stored value other than "0", including a missing one, shows
			// as checked. For example, a null value gives !false, which is true.
			bluetoothSwitch.setCheckedNoEvent(!"0".equals(readPreference("use_bluetooth")));
			bluetoothSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {

					//处于选中状态时
					if(isChecked){

						savePreference("use_bluetooth","1");
					}else{
						savePreference("use_bluetooth","0");
						// Shake-to-open is turned off together with Bluetooth: "0" is saved,
						// ShakeOpenDoor is stopped and the shake switch is unchecked without an
						// event, so its own listener does not run again. Turning Bluetooth back on
						// leaves shake off.
						if(shakeSwitch!=null&&shakeSwitch.isChecked()){
							savePreference("yaoyiyao_open", "0");
							ShakeOpenDoor.close();
							shakeSwitch.setCheckedNoEvent(false);

						}
					}
				}
			});
		}
		else {

			AppUtils.clearSpecialPerfssences("app", "use_bluetooth");
		}

		// Only "1" starts checked. The listener saves the new state first, then starts or stops
		// ShakeOpenDoor, passing the application context rather than the activity.
		shakeSwitch = (SwitchButton) findViewById(R.id.sb_activitysetting_shake);
		shakeSwitch.setCheckedNoEvent("1".equals(readPreference("yaoyiyao_open")));
		shakeSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				savePreference("yaoyiyao_open", isChecked ? "1" : "0");
				if (isChecked) {
					ShakeOpenDoor.open(getApplicationContext());
				} else {
					ShakeOpenDoor.close();
				}
			}
		});


		// The same NFC view already got a click listener above; hiding it means the NFC branch of
		// onClick is not reached from this screen.
		TextView tvNfc = (TextView)findViewById(R.id.tv_activitysetting_NFC);
		tvNfc.setOnClickListener(this);
		//NFC入口不显示
		tvNfc.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there depends on it.
		setContentView(R.layout.activity_setting);
		initView();
		// Depends on versionText and updateText, which initView assigns.
		refreshVersionInfo();
		jpushIdText.setText(JPushInterface.getRegistrationID(getApplicationContext()));


	}

	/**
	 * Dismisses and drops the loading dialog only when it is showing; calling it a second time
	 * does nothing.
	 */
	private void mDismiss() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			LogUtil2.i("settingactivity","消失");
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	/**
	 * Public so that SettingActivityPermissionsDispatcher can call it once the storage permission
	 * check passes. It closes the upgrade dialog and starts the download with the server-issued
	 * token; both result callbacks are empty, so the outcome is not reported here.
	 */
	public void getStorage(String downloadToken) {
		dismissPopupDialog();
		AppDownloadUtil appDown = new AppDownloadUtil(this, downloadToken, new ResultCallback() {

			@Override
			public void success() {

			}

			@Override
			public void faile() {

			}
		});
		appDown.startDown();
	}
	
	
	@Override
	public void onClick(View v) {
		// Chooses the action by view id. Most branches log an analytics event before acting; back,
		// bell reminder, mute, notify, question, language and remove-user do not.
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.tv_activitysetting_exit) {
			AnalyticsUtils.onEvent(this,"btn_click_back_exit_logon");
			// Only opens a confirmation dialog; nothing is torn down until the user confirms.
			showLogoutDialog(v);
		}

		else if (id == R.id.tv_activitysetting_about) {
			AnalyticsUtils.onEvent(this,"btn_click_about_us");
			startActivity(new Intent(SettingActivity.this, AboutActiviyt.class));

		} else if (id == R.id.tv_activitysetting_cache) {
			AnalyticsUtils.onEvent(this,"btn_click_clean_cache");
			showClearCacheDialog(v);
		} else if (id == R.id.rl_activitysetting_update) {
			AnalyticsUtils.onEvent(this,"btn_check_update");
			checkAppUpdate();
		} else if (id == R.id.tv_activitysetting_changepsw) {
			AnalyticsUtils.onEvent(this,"btn_click_change_password");
			startActivity(new Intent(this, ActivityChangePsw.class));
		} else if (id == R.id.tv_activitysetting_bellremind) {
			startActivity(new Intent(SettingActivity.this, ActivityDellRemind.class));
		} else if (id == R.id.tv_activitysetting_NFC) {
			AnalyticsUtils.onEvent(this,"btn_click_nfc");
			startActivity(new Intent(SettingActivity.this, ActivityNfcNotic.class));
		}else if (id == R.id.tv_activitysetting_mute) {
			startActivity(new Intent(SettingActivity.this, NoDisturbActivity.class));
		}else if (id == R.id.tv_contact_us) {
			AnalyticsUtils.onEvent(this,"btn_click_feedback");
			startActivity(new Intent(this, ActivityContactus.class));
		}
		else if(id == R.id.tv_activitysetting_notify){
			//跳转到系统对于此程序的通知管理的界面
			AppUtils.notifyManage(SettingActivity.this);
		}else if(id == R.id.tv_activitysetting_question){
			// Opens the question page in ActivityNews with extras for back navigation within the
			// web view, the special-message flag, a fixed page address and the localized title.
			Intent intent0 = new Intent(SettingActivity.this, ActivityNews.class);
			intent0.putExtra("neetWebViewGoBack", true);
			intent0.putExtra("isSpecialMsg", true);
			intent0.putExtra("url","http://web.vendor.example/mobile/qa");
			intent0.putExtra("newtype",getString(R.string.question));
			startActivity(intent0);
		}
		else if(id == R.id.tv_activitysetting_language){
			startActivity(new Intent(SettingActivity.this, LanguageSettingActivity.class));
		}
		else if (id == R.id.tv_activitysetting_removeuser) {
			// Only asks for confirmation; removal starts from the dialog's right button.
			showRemoveUserDialog(v);
		}
	}

	@SuppressLint("NeedOnRequestPermissionsResult")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Passes the result on to SettingActivityPermissionsDispatcher after the base class has
		// seen it.
		SettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/** 权限被拒绝时提示 */
	public void onPermissionDeniedWriteExternalStorage() {

		// Denial and "never ask again" show the same toast, so the user gets identical feedback in
		// both cases.
		ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));

	}

	/** 禁止并且勾选了 ”不再询问“ */
	public void onNeverAskAgainWriteExternalStorage() {

		ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));

	}

	/** 提示用户为什么需要这个权限 */
	public void onShowRationaleWriteExternalStorage(final PermissionRequest request) {

		// Built and wired only on the first call; later calls just show the existing dialog again.
		if (rationaleDialog == null) {
			rationaleDialog = new CustomDialog(this);
			View dialogView = rationaleDialog.createView(R.layout.layout_my_dialog2);
			TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
			TextView cancelText = (TextView) dialogView.findViewById(R.id.tv_cancel);
			TextView line = (TextView) dialogView.findViewById(R.id.tv_line);
			TextView okText = (TextView) dialogView.findViewById(R.id.tv_ok);
			line.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.VISIBLE);

			titleText.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);

			okText.setText(com.garleno.zzwcamear.R.string.next);
			cancelText.setText(R.string.cancel);
			okText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Continues the permission request before closing the dialog; the cancel
					// button below aborts it instead.
					request.proceed();
					rationaleDialog.dismiss();
				}
			});
			cancelText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					request.cancel();
					rationaleDialog.dismiss();
				}
			});
		}

		rationaleDialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();
		//判断通知是否打开
		notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

		// The hint row that opens system notification settings is visible only while notifications
		// are blocked.
		if(notificationsEnabled){
			notifyText.setVisibility(View.GONE);
		}else {
			notifyText.setVisibility(View.VISIBLE);
		}
		// Recomputed on every resume, so the size shown later reflects cache changes made on other
		// screens.
		refreshCacheSize();
		//统计代码
		AnalyticsUtils.onPageStart("page_set");
		AnalyticsUtils.onResume(this);
	}

	@Override
	public void onPause() {
		// Page end and pause are logged before super.onPause, which mirrors onResume, where they
		// come after super.onResume.
		AnalyticsUtils.onPageEnd("page_set");
		AnalyticsUtils.onPause(this);
		super.onPause();
	}

	/**
	 * Used when no user id is stored: userInit is called with the token, the returned id is stored
	 * under "id" in the "app" preferences, and removal then continues with that id. On failure the
	 * loading dialog is closed and the removal alert is shown.
	 */
	private void initUserThenRemove(final String token, final String userid, final String tel) {

		nHttpClient.userInit(token, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {

			@Override
			public void success(CommonBean data) {
				LogUtil2.i("settingactivity","调用初始化接口获取保存userid");
				InitUserBean myData = (InitUserBean) data;
				AppUtils.SharedPerferencesCreat("app", "id", myData.getUserId());
				removeUser(token, myData.getUserId(), tel);

			}

			@Override
			public void faile() {

				mDismiss();
				ToastUtils.showToast(SettingActivity.this, getString(R.string.remove_user_alert));

			}
		}));

	}

	private void showLogoutDialog(View v) {

		// A dialog that is already showing blocks a second one; a dismissed or null one is
		// replaced.
		if (popupDialog == null || !popupDialog.isShowing()) {
			popupDialog = ConfirmDialog2.with(this).setRightText(getString(R.string.button_ok))
					.setLeftText(getString(R.string.cancel)).setContent(getString(R.string.is_sure_exit_login))
					.onRightClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							//统计代码
							AnalyticsUtils.onEvent(SettingActivity.this,"btn_click_back_exit_login_confirm");

							// The dialog is closed first, then push registration is cleared before
							// logout is sent.
							dismissPopupDialog();

							clearPushRegistration();

							// The token is read here, before the preferences are cleared a few
							// steps later. The callbacks are empty, and teardown goes on without
							// waiting for the server.
							nHttpClient.logout(readPreference("token"), new NHttpResponseHandlerCallBack(SettingActivity.this, new HttpResultCallback() {

								@Override
								public void success(CommonBean data) {


								}

								@Override
								public void faile() {

								}
							}));

							// Local data is wiped whether or not the logout call succeeds.
							DBManager.getIntance().clearDB();
							AppUtils.clearPerfssences("app");


							APP.exit();

							//清除通知
							NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							if(mNManager !=null){
								mNManager.cancelAll();
							}
							// Written after clearPerfssences, so "open_direct" ends as "0" rather
							// than missing.
							savePreference("open_direct", "0");

							startActivity(new Intent(SettingActivity.this, ActivityLogin.class));

						}
					}).onLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AnalyticsUtils.onEvent(SettingActivity.this,"btn_click_back_exit_login_cancel");
							dismissPopupDialog();
						}
					}).show();
		}

	}

	/**
	 * Shows a loading dialog, fetches app info and closes the dialog on both outcomes. Every entry
	 * newer than the installed version code starts a download-token request, and a "latest
	 * version" toast appears when none is newer or the list is empty.
	 */
	private void checkAppUpdate() {

		loadingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.awaiting)).show();
		final int versionCode = AppUtils.getVersion(this);
		final String token = AppUtils.ReadSharedPerference("app", "token");

		nHttpClient.getAppInfo(token, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {

			@Override
			public void success(CommonBean data) {
				LogUtil2.i("settingactivity","成功");
				mDismiss();
				GetAppInfoBean myData = (GetAppInfoBean) data;
				List<AppsBean> apps = myData.getApps();
				// An empty list goes straight to the "latest version" toast.
				if (apps.size() > 0) {
					boolean hasUpdate = false;
					for (int i = 0; i < apps.size(); i++) {
						int version = apps.get(i).getVersion();
						// Strictly-greater check: with versionCode 12, a server version of 12
						// counts as current and 13 counts as an update. The check runs once per
						// entry. For example, with two entries of which one is newer, one download
						// lookup starts and no "latest version" toast is shown.
						if (versionCode < version) {
							hasUpdate = true;

							final String url = apps.get(i).getUrl();
							final String log = apps.get(i).getLog();

							// Stored for each newer entry, so with several newer entries the appid
							// of the last one stays.
							AppUtils.SharedPerferencesCreat("app", "appid", apps.get(i).getAppid());

							// Asks for a download token for this entry's url. The upgrade dialog
							// appears only when the returned token is non-empty; a failure shows
							// nothing.
							nHttpClient.getCaptureDownloadByBaseUrl(token, url,
									new NHttpResponseHandlerCallBack(SettingActivity.this, new HttpResultCallback() {

								@Override
								public void success(CommonBean data) {
									GetDownTokenBean msg = (GetDownTokenBean) data;
									// This local token shadows the login token above; it is the
									// download token passed to showUpgradeDialog.
									final String token = msg.getToken();

									if (!TextUtils.isEmpty(token)) {

										showUpgradeDialog(token, log);

									}
								}

								@Override
								public void faile() {

								}
							}));
						}
					}
					// Shown only after the loop has found no entry newer than versionCode.
					if (!hasUpdate) {
						ToastUtils.showToast(SettingActivity.this, getString(R.string.version_new));
					}
				} else {
					ToastUtils.showToast(SettingActivity.this, getString(R.string.version_new));
				}

			}

			@Override
			public void faile() {
				LogUtil2.i("settingactivity","失败");
				mDismiss();
			}
		}));

	}



	/**
	 * Shared by logout and account removal, and called before either one sends logout.
	 */
	private void clearPushRegistration() {
		PushManager.getInstance().clearPush();
	}

	/**
	 * Clears the field only when the dialog is showing, which lets the next show*Dialog call build
	 * a fresh one.
	 */
	private void dismissPopupDialog() {

		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
			popupDialog = null;
		}
	}

	/**
	 * Computes the size on a background thread, so cacheSize can still hold the old value or null
	 * when a click reads it. On an exception the previous value is kept.
	 */
	private void refreshCacheSize() {

		ThreadUtils.runOnSubThread(new Runnable() {
			public void run() {

				try {
					cacheSize = CacheUtils.getTotalCacheSize(SettingActivity.this);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Reads token, user id and login phone from the "app" preferences. When AppUtils.isNullString
	 * reports the id as empty, the id is first fetched through initUserThenRemove; otherwise
	 * removeUser is called directly.
	 */
	private void removeAccount() {
		final String token = AppUtils.ReadSharedPerference("app", "token");
		final String userId = AppUtils.ReadSharedPerference("app", "id");
		final String tel = AppUtils.ReadSharedPerference("app", "loginphone");

		if (AppUtils.isNullString(userId)) {
			LogUtil2.i("settingactivity","没有保存userid");

			initUserThenRemove(token, userId, tel);

		}else {
			LogUtil2.i("settingactivity","有保存userid");
			removeUser(token, userId, tel);

			
		}

	}

	/**
	 * 获取新版本信息
	 */
	private void refreshVersionInfo() {

		// Shows the version name with a "V" prefix. The server check below only adds a marker to
		// the update row and reports nothing on failure.
		final int versionCode = AppUtils.getVersion(this);
		versionText.setText("V" + AppUtils.getAppVersionName(this));

		final String token = AppUtils.ReadSharedPerference("app", "token");

		nHttpClient.getAppInfo(token, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
			@Override
			public void success(CommonBean data) {

				GetAppInfoBean myData = (GetAppInfoBean) data;
				List<AppsBean> apps = myData.getApps();
				if (apps.size() > 0) {
					for (int i = 0; i < apps.size(); i++) {
						int version = apps.get(i).getVersion();
						// Any one newer entry is enough; a second newer entry just sets the same
						// marker again.
						if (versionCode < version) {
							if (updateText != null) {
								Drawable drawable = getResources().getDrawable(R.drawable.bg_red_corner_shap);
								// setCompoundDrawables draws using the drawable's own bounds, so
								// without this 20 by 20 box the marker would not appear.
								drawable.setBounds(0, 0, 20, 20);
								updateText.setCompoundDrawables(null, null, drawable, null);

							}
						}
					}
				}

			}

			@Override
			public void faile() {

			}
		}));
	}

	/**
	 * 升级应用的对话框
	 * @param downloadToken 下载令牌
	 * @param log 描述
     */
	private void showUpgradeDialog(final String downloadToken, final String log) {
		// Shows the change log left-aligned. The upgrade button goes through the storage
		// permission check and leaves the dialog open; getStorage closes it once the download
		// starts.
		if (popupDialog == null || !popupDialog.isShowing()) {
			popupDialog = ConfirmDialog2.with(this).setRightText(getString(R.string.immediately_upgrade))
					.setLeftText(getString(R.string.cancel)).setTitle(getString(R.string._find_new_version))
					.setGrivtyLeft(true).setContent(log).onRightClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SettingActivityPermissionsDispatcher.getStorageWithPermissionCheck(SettingActivity.this,downloadToken);
						}
					}).onLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissPopupDialog();
						}
					}).show();

		}
	}

	/**
	 * 删除用户
     */
	private void removeUser(final String token, final String userid, final String tel) {
		// The phone number is passed through xteaEncrypt before it is sent. The loading dialog is
		// closed on success and on failure.
		nHttpClient.removeUser(token, userid, AppUtils.xteaEncrypt(tel),
				new NHttpResponseHandlerCallBack(SettingActivity.this, new HttpResultCallback() {

					@Override
					public void success(CommonBean data) {
						// Runs the same teardown as logout, except that the loading dialog is
						// closed before local data is wiped.
						clearPushRegistration();

						nHttpClient.logout(readPreference("token"), new NHttpResponseHandlerCallBack(SettingActivity.this, new HttpResultCallback() {

							@Override
							public void success(CommonBean data) {


							}

							@Override
							public void faile() {

							}
						}));
						// Closes the loading dialog that the confirm button opened.
						mDismiss();

						DBManager.getIntance().clearDB();
						AppUtils.clearPerfssences("app");

						APP.exit();
						//清除通知
						NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						if(mNManager !=null){
							mNManager.cancelAll();
						}
						savePreference("open_direct", "0");
						startActivity(new Intent(SettingActivity.this, ActivityLogin.class));

					}

					@Override
					public void faile() {

						mDismiss();
						ToastUtils.showToast(SettingActivity.this, getString(R.string.remove_user_alert));

					}
				}));
	}

	/**
	 * The confirm button closes this dialog, shows a loading dialog and starts removeAccount, and
	 * every removal outcome goes back through mDismiss.
	 */
	private void showRemoveUserDialog(View v) {
		if (popupDialog == null || !popupDialog.isShowing()) {
			popupDialog = ConfirmDialog2.with(this).setTitle(getString(R.string.warning_title))
					.setRightText(getString(R.string.button_ok)).setLeftText(getString(R.string.cancel))
					.setContent(getString(R.string.is_sure_remove_user)).onRightClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissPopupDialog();
							// Assigned before removeAccount runs, so both the success and failure
							// callbacks find it for mDismiss.
							loadingDialog = LoadingDialog.with(SettingActivity.this)
									.loadingDescText(getString(R.string.awaiting)).show();
							removeAccount();
						}
					}).onLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissPopupDialog();
						}
					}).show();
		}
	}

	private void showClearCacheDialog(View v) {
		// When the last computed size equals the string "0K", a "no cache" toast replaces the
		// dialog.
		if ("0K".equals(cacheSize)) {
			ToastUtils.showToast(SettingActivity.this, getString(R.string.no_cache));
			return;
		}
		if (popupDialog == null || !popupDialog.isShowing()) {
			popupDialog = ConfirmDialog2.with(this).setRightText(getString(R.string.clear))
					.setLeftText(getString(R.string.cancel)).setContent(getString(R.string.now_cache) + cacheSize)
					.onRightClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissPopupDialog();

							// The clearing runs on the main thread. The success toast appears only
							// when no exception is thrown, and the size is recomputed afterwards
							// in either case.
							ThreadUtils.runOnMainThread(new Runnable() {
								public void run() {
									try {
										CacheUtils.clearAllCache(SettingActivity.this);
										ToastUtils.showToast(SettingActivity.this, getString(R.string.clear_success));
									} catch (Exception e) {

										e.printStackTrace();
									}
									// Refreshes cacheSize, so a later click sees the size after
									// clearing.
									refreshCacheSize();

								}
							});
						}
					}).onLeftClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissPopupDialog();
						}
					}).show();

		}
	}

}
