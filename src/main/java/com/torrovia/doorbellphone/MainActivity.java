/*
 * Runs the app's main screen: a pager of tab fragments under a shared header whose widgets change
 * with the selected page, plus start-up prompts that are spaced out through a handler holding the
 * activity weakly. Door-open broadcasts from a local receiver lead to one of three outcomes: a
 * stored image ad, a fetched native ad in a shared center popup, or a plain open-door dialog. Ad
 * play and click counts are written to the local database on one worker thread, and the server
 * report deletes them only on success. Upgrading chains several steps in order: an app-info
 * request, a download-token request, a dialog, a storage permission check, an install-permission
 * round trip on Android 8 and later, and finally the download.
 */
package com.torrovia.doorbellphone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.keeplive.zzwdaemon.account.SyncAdapterManager;
import com.torrovia.doorbellphone.adapter.BottomNavgationAdapter;
import com.torrovia.doorbellphone.ad.request.ChooseHouseModel;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppDownloadUtil;
import com.torrovia.doorbellphone.util.PushManager;
import com.torrovia.doorbellphone.util.CommunityConfigSync;
import com.torrovia.doorbellphone.util.CrowdFilter;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.StatusBarUtil;
import com.torrovia.doorbellphone.util.ContactsManager;
import com.torrovia.doorbellphone.util.EventBusHelper;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.popup.PopupDialog2;
import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.diywidget.MyMainActivityViewPager;
import com.torrovia.doorbellphone.diywidget.dialog.OpenDoorDialog;
import com.torrovia.doorbellphone.diywidget.dialog.PrivacyDialog;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.navigationbar.AlphaTabsIndicator;
import com.torrovia.doorbellphone.fragment.BaseFragment;
import com.torrovia.doorbellphone.fragment.DoorBellFragment;
import com.torrovia.doorbellphone.fragment.LifeFragment;
import com.torrovia.doorbellphone.fragment.WelfareFragment;
import com.torrovia.doorbellphone.net.Entity.PropertyRequest;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetAppInfoBean;
import com.torrovia.doorbellphone.net.body.bean.GetDownTokenBean;
import com.torrovia.doorbellphone.receiver.ScreenReceiver;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.ResultCallback;
import com.torrovia.doorbellphone.callback.HttpResultCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as the listener for fragments, for clicks on every header, tab, dialog and ad view, and for
 * native ad callbacks, so all of these events arrive at this one activity.
 */
public class MainActivity extends BaseActivity implements BaseFragment.FragmentListener, View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Static fields shared with other classes; nothing in this activity assigns them.
     */
    public static String currentBuildId;
    public static String currentCommunityId;
    public static String lastCommunityName;
    public static String buildTag;
    /**
     * 是否是通知打开开门
     */
    public static boolean isNotificationOpenDoor;
    /**
     * 是否是快捷方式开门
     */
    public static boolean isShortcutOpen;

    /**
     * Torn down and recreated by registerReceivers, so calling it again does not leave two
     * receivers registered.
     */
    private LocalBroadcastManager localBroadcastManager;
    private ReceiveBroadCast broadcastReceiver;
    private BottomNavgationAdapter pagerAdapter;
    /**
     * Set to null in onDestroy; sendDelayedMessage checks for null, so late network callbacks
     * queue nothing after the activity is destroyed.
     */
    private UiHandler uiHandler;
    /**
     * Time in ms of the first back press; a second press within 2000 ms of it sends the user to
     * the home screen.
     */
    private long lastBackPressTime;

    //以下是一些公有的控件
    /**
     * 顶部的位置信息
     */
    private TextView locationText;
    /**
     * 顶部的名称信息
     */
    private TextView nameText;
    /**
     * 顶部设置按钮
     */
    private ImageView settingIcon;

    /**
     * Visible only while page 2 of the pager is selected.
     */
    private ImageView refreshIcon;
    //底部tab的界面和index需要在adapter中同步
    private AlphaTabsIndicator tabIndicator;
    /**
     * 插屏广告
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * 插屏广告
     */
    private NativeExpressADView nativeExpressADView;


    /**
     * Obtained in onCreate; the door-open receiver returns early while it is still null.
     */
    private DoorBellFragment doorBellFragment = null;

    /**
     * Created in onCreate at 60% of the screen width; its fl_popup_nativeExpressad container holds
     * either the native ad view or adImageView, whichever was added last.
     */
    private PopupDialog2 popupDialog;
    /**
     * Its close listener is attached again each time showAdDialog runs.
     */
    private ImageView popupCloseIcon;
    private LifeFragment lifeFragment = null;

    private String adPositionId = "YOUR_AD_POSITION_ID";

    /**
     * The start time is stamped when an open command is handled; the end time comes from the
     * fragment's finish callback, and the difference is only logged.
     */
    private Date openDoorStartTime;
    private Date openDoorEndTime;

    //申请权限弹窗
    private TextView rationaleTitle;
    /**
     * Built once and shared by every rationale request; only rationaleTitle's text changes between
     * requests.
     */
    private CustomDialog rationaleDialog;


    //以下是更新界面控件和变量
    private TextView welfareMallTab;
    private TextView welfareXingTab;
    /**
     * Filled by the download-token reply and read when handler message 5000 shows the upgrade
     * dialog.
     */
    private String downloadToken;
    /**
     * Set from the log of the newer app entry; it becomes the upgrade dialog's body text.
     */
    private String updateLog;

    /**
     * Holds the activity through a weak reference, so delayed start-up messages do not keep a
     * destroyed activity alive. Message codes: 2 asks for contacts permission, 4 shows the dialing
     * guide, 5 shows the privacy prompt, 5000 shows the upgrade dialog.
     */
    private static class UiHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public UiHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been garbage-collected; the message is then ignored.
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    // Goes through AppUpdater's permission-checked call for contacts before any
                    // contact is written.
                    AppUpdater.getWriteContactsWithPermissionCheck(activity);
                    break;
                case 4://首次开门引导用户添加拨号权限
                    activity.showGuideDialog();
                    break;
                case 5://检查隐私设置
                    activity.showPrivacyDialog();
                    break;
                case 5000:
                    // Reads the fields that the token callback set just before it posted this code
                    // with zero delay.
                    activity.showUpgradeDialog(activity.downloadToken, activity.updateLog);
                    break;

            }
        }
    }

    /**
     * Delivered on an EventBus background thread, so any view work added here must be moved to the
     * main thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleEventBus(EventBusHelper.EventMessage event) {
        super.handleEventBus(event);
        event.getEvent();
    }

    /**
     * This callback and the exposure, click, leave and close callbacks below only log; what is
     * displayed is decided in onADLoaded.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

        Log.i("MainActivity", "onRenderSuccess, 弹窗广告渲染完成");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

        Log.i("MainActivity", "onADExposure");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i("MainActivity", "onRenderFail");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i("MainActivity", "onADClicked");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        Log.i("MainActivity", "onADLeftApplication");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i("MainActivity", "onADClosed");
    }


    /**
     * Places the first loaded ad view into the shared popup container and destroys the previous ad
     * view first. An empty list leaves the container as it was. Because loadAD asks for one ad,
     * only index 0 is used.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("MainActivity", "onADLoaded: " + adList.size());

        if (adList.size() == 0) {
            return;
        }
        Log.i("MainActivity", "onADLoaded-interstitialAD");
        // Any exception in this block is swallowed, and the popup keeps its earlier content.
        try {
            if (nativeExpressADView != null) {
                try {
                    // A failure while destroying the old view is ignored, so the new ad can still
                    // be placed.
                    nativeExpressADView.destroy();
                } catch (Exception e) {

                }

            }
            nativeExpressADView = adList.get(0);
            View contentView = popupDialog.getContentView();
            ViewGroup contenLayout = (ViewGroup) contentView.findViewById(R.id.fl_popup_nativeExpressad);
            // Removes an earlier ad view or the local ad image, so the container shows one child
            // only.
            if (contenLayout.getChildCount() > 0) {
                contenLayout.removeAllViews();
            }

            nativeExpressADView.render();
            contenLayout.addView(nativeExpressADView);
        } catch (Exception e) {

        }

    }

    /**
     * Only logs; no view changes, so the popup keeps whatever was added before.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_INTERSTITIAL_AD",
                String.format("onADError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
    }

    /**
     * Local ad chosen by showLocalAD; cleared there once its end time has passed.
     */
    private ADBean currentAD = null;
    /**
     * Created once; its id is generated at run time so that onClick's default branch can recognize
     * it.
     */
    private ImageView adImageView;
    /**
     * A single worker thread, so play and click count updates and their reports run one after
     * another and off the main thread; shut down in onDestroy.
     */
    private final ExecutorService adExecutor = Executors.newSingleThreadExecutor();
    /**
     * Static and registered on the application context, so it outlives this activity and is
     * registered at most once per process.
     */
    private static ScreenReceiver screenReceiver;


    /**
     * Limits ad fetches to once per hour, using the stored get_ad_time in ms. For example, a
     * stored time 30 min ago gives 1,800,000 < 3,600,000, so nothing is requested. An empty value
     * or "none" counts as never fetched.
     */
    public void getAD() {
        boolean showTime = true;
        //先看上次请求的是什么时候？
        String getADTime = readPreference("get_ad_time");

        if (!TextUtils.isEmpty(getADTime) && !"none".equals(getADTime)) {
            //说明已经请求过
            long lasttime = Long.valueOf(getADTime);
            // 60 * 60 * 1000 = 3,600,000 ms, one hour.
            if (System.currentTimeMillis() - lasttime < 60 * 60 * 1000) {
                //每小时内只能请求一次广告
                showTime = false;
            }
        }

        if (showTime) {
            String token = readPreference("token");
            new ChooseHouseModel().getAD(token, APP.getContext());

        }

    }

    /**
     * Shows the shared rationale dialog; the tv_ok and tv_cancel cases in onClick then proceed
     * with or cancel the stored request.
     */
    public void onShowRationaleReadExternalStorage(final PermissionRequest request) {
        initRationaleDialog();
        // Stored before showing, so the dialog's buttons act on the most recent request; a newer
        // rationale replaces an older one.
        permissionRequest = request;
        rationaleTitle.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
        rationaleDialog.show();
    }

    /**
     * Written by every onShowRationale method and used only by the rationale dialog's two buttons.
     */
    private PermissionRequest permissionRequest;

    public void onPermissionDeniedReadExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    public void onNeverAskAgainReadExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_CAMERA));
    }

    /**
     * Same flow as the read rationale: builds the dialog if needed, stores the request, sets the
     * title and shows it.
     */
    public void onShowRationaleWriteExternalStorage(final PermissionRequest request) {
        initRationaleDialog();
        permissionRequest = request;
        rationaleTitle.setText(R.string.ShowRationale_WRITE_EXTERNAL_STORAGE);
        rationaleDialog.show();
    }

    public void onPermissionDeniedWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }

    public void onNeverAskAgainWriteExternalStorage() {
        ToastUtils2.showToast(getString(R.string.PermissionDenied_WRITE_EXTERNAL_STORAGE));
    }


    /**
     * Same rationale flow, with the contacts text in the title.
     */
    public void onShowRationaleContacts(final PermissionRequest request) {
        initRationaleDialog();
        permissionRequest = request;
        rationaleTitle.setText(R.string.ShowRationale_CONTACTS);
        rationaleDialog.show();

    }

    /**
     * 初始化申请权限的说明弹窗
     */
    private void initRationaleDialog() {
        if (rationaleDialog == null) {
            rationaleDialog = new CustomDialog(this);
            View dialogView = rationaleDialog.createView(R.layout.layout_my_dialog2);
            TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView cancelText = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView lineText = (TextView) dialogView.findViewById(R.id.tv_line);
            TextView okText = (TextView) dialogView.findViewById(R.id.tv_ok);
            lineText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            okText.setText(com.garleno.zzwcamear.R.string.next);
            cancelText.setText(R.string.cancel);
            okText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            rationaleTitle = titleText;
        }
    }


    /**
     * Writes the contact only when both write and read contacts permissions are granted; otherwise
     * it returns without doing anything.
     */
    public void addContactAction() {
        LogUtil2.v("MainActivity", "MainActivity addContactToLocaltion");
        if (checkPermission(Manifest.permission.WRITE_CONTACTS) && checkPermission(Manifest.permission.READ_CONTACTS)) {
            ContactsManager contactsManager = new ContactsManager(getApplicationContext());
            contactsManager.addContactToLocaltion();
        }
    }

    /**
     * Called for a granted contacts request; it adds the contact, which still rechecks both
     * permissions.
     */
    public void getWriteContacts() {
        addContactAction();
    }

    public void getWriteContactsDenied() {
    }

    public void getWriteContactsNeverAsk() {
    }

    /**
     * Returns true only for PERMISSION_GRANTED; the first call is there only for logging.
     */
    private boolean checkPermission(String permission) {
        LogUtil2.v("权限检查", "" + ContextCompat.checkSelfPermission(this, permission));
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * Closes the upgrade dialog first. On Android 8 and later, downloading needs the
     * install-unknown-apps permission: without it the system settings page opens, and the value
     * waits in pendingStoragePath until onActivityResult. Below Android 8 the download starts at
     * once.
     */
    public void getStorage(String url) {
        dismissUpgradeDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                //安装权限，可以安装
                startDownload(url);
            } else {
                //请求安装未知应用来源的权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_ANDROID_O_INSTALL_PERMISSION);
                // onActivityResult reads this when the user comes back from the settings screen.
                pendingStoragePath = url;

            }
        } else {
            startDownload(url);
        }
    }

    private String pendingStoragePath;

    /**
     * Value 1; it must stay different from 21 and 23, which onClick uses for the name and house
     * screens.
     */
    private static final int REQUEST_ANDROID_O_INSTALL_PERMISSION = 0x0001;

    /**
     * Dispatches on request code: 21 returns from the name screen, 23 from the house picker, and
     * REQUEST_ANDROID_O_INSTALL_PERMISSION from the install-permission settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            //修改名称返回
            if (data != null) {
                String newName = data.getStringExtra("newname");
                LogUtil2.i("mainactivity", newName);
                if (nameText != null) {
                    nameText.setText(newName);
                }
            }
        } else if (requestCode == 23) {
            //切换房屋返回
            if (data != null) {
                String community = data.getStringExtra("community_name");
                String building = data.getStringExtra("build_name");
                String cell = data.getStringExtra("cell_num");
                LogUtil2.i("activitymyhouse", community);
                LogUtil2.i("activitymyhouse", building);
                LogUtil2.i("activitymyhouse", cell);
                LogUtil2.i("activitymyhouse", "tvLocation" + (locationText != null));
                if (locationText != null) {
                    // Avoids repeating the community when the building name already contains it.
                    // With community A and cell 2: building A3 gives "A3-2", building B3 gives
                    // "A-B3-2".
                    if (building.contains(community)) {
                        locationText.setText(building + "-" + cell);
                    } else {
                        locationText.setText(community + "-" + building + "-" + cell);
                    }
                }
            } else {
                LogUtil2.i("activitymyhouse", "data为空");
            }
        } else if (requestCode == REQUEST_ANDROID_O_INSTALL_PERMISSION) {
            ToastUtils2.showToast("后台下载中");
            // Downloads the value that getStorage saved before it opened the settings page.
            startDownload(pendingStoragePath);
        }
    }

    /**
     * Builds the UI, starts the native ad load, push and config, the receivers and the update
     * check, then spaces out the start-up prompts through the handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        // Created before anything posts to it, because sendDelayedMessage and the update check's
        // callbacks both depend on it.
        uiHandler = new MainActivity.UiHandler(this);
        if (savedInstanceState != null) {
            if (localBroadcastManager != null) {
                if (broadcastReceiver != null) {
                    localBroadcastManager.unregisterReceiver(broadcastReceiver);
                    broadcastReceiver = null;
                    localBroadcastManager = null;
                }
            }
        }
        SyncAdapterManager.init(APP.getContext());
        setContentView(R.layout.activity_main);
        // onResume loads again each time the activity returns to the front.
        loadInterstitialAD();
        AnalyticsUtils.openActivityDurationTrack();//打开activity时间轨迹：
        // From API 19 on, two placeholder views are sized to the status bar height: a gradient one
        // for most pages, and a white one that stays hidden until page 2.
        if (Build.VERSION.SDK_INT >= 19) {
            //设置高度为状态栏的高度
            View statusBarView = findViewById(R.id.v_activitymain_statusbar);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setVisibility(View.VISIBLE);

            View welfareStatusBarView = findViewById(R.id.welfare_layout_statusbar);
            ConstraintLayout.LayoutParams welfareLayoutParams = (ConstraintLayout.LayoutParams) welfareStatusBarView.getLayoutParams();
            welfareLayoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            welfareStatusBarView.setBackgroundColor(Color.WHITE);
            welfareStatusBarView.setLayoutParams(welfareLayoutParams);
            welfareStatusBarView.setVisibility(View.GONE);
        }
        findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.welfare_layout).setVisibility(View.GONE);

        locationText = (TextView) findViewById(R.id.tv_activitymain_location);
        nameText = (TextView) findViewById(R.id.tv_activitymain_name);
        settingIcon = (ImageView) findViewById(R.id.iv_activitymain_setting);
        refreshIcon = (ImageView) findViewById(R.id.iv_activitymain_refresh);
        tabIndicator = (AlphaTabsIndicator) this.findViewById(R.id.ati_activitymain_alphaIndicator);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenHeight, screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // 中间弹窗
        View centContentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_center, null);
        popupCloseIcon = (ImageView) centContentView.findViewById(R.id.iv_opendoor_dialog_close);

        popupDialog = PopupDialog2.init(this, centContentView);
        popupDialog.setUseRadius(true);
        popupDialog.setNoTitleBar();
        // 60% of the screen width; for example, 1080 px gives 648 px.
        popupDialog.setWidth((int) (screenWidth * 0.6), false);

        // 底部导航栏的高度为屏幕宽度的 1/5.46
        ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.constraint_navbar);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // For example, a screen width of 1080 gives 1080 / 5.46 ≈ 197.8, which the cast truncates
        // to 197 px.
        layoutParams.height = (int) (screenWidth / 5.46);

        // Must run after the header views are found above, because initViewPager sets their
        // visibility.
        tabIndicator.setViewPager(initViewPager());

        initPushAndConfig();


        registerReceivers();

        // The stored value "1" enables the direct-open notification.
        if ("1".equals(readPreference("open_direct"))) {
            AppUtils.showNotificationOpenDoorDirect(this);

        }
        checkAppUpdate();

        // The door-open receiver and the finish listener below both use these two references.
        doorBellFragment = DoorBellFragment.getInstance();
        lifeFragment = LifeFragment.getInstance();

        // Logs the time from the handled open command to this callback; nothing is logged when no
        // start time was set.
        doorBellFragment.setOnOpenDoorFinishListener(new DoorBellFragment.OpenDoorFinishListener() {
            @Override
            public void openDoorFinish() {
                openDoorEndTime = new Date(System.currentTimeMillis());
                if (openDoorStartTime != null) {
                    long mis = openDoorEndTime.getTime() - openDoorStartTime.getTime();
                    Log.d("MainActivity", "开门耗时: " + mis + "ms");
                }

            }
        });

        //首次打开app默认使用蓝牙开门
        if ("none".equals(readPreference("use_bluetooth"))) {
            savePreference("use_bluetooth", "1");
        }

        settingIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
        nameText.setOnClickListener(this);

        this.welfareMallTab = (TextView) findViewById(R.id.mall_btn);
        this.welfareXingTab = (TextView) findViewById(R.id.xing_btn);

        this.welfareMallTab.setOnClickListener(this);
        this.welfareXingTab.setOnClickListener(this);

        // sendDelayedMessage skips a code that is already queued, so these messages are never
        // doubled. The dialing guide comes at 1.5 s, contacts at 2 s, and code 3 at 4 s.
        sendDelayedMessage(2, 2000L);
        sendDelayedMessage(3, 4000L);
        sendDelayedMessage(4, 1500L);
    }

    /**
     * 非登录进入时初始化推送和小区配置
     */
    private void initPushAndConfig() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isLoginIn = intent.getBooleanExtra("isLoginIn", false);
            LogUtil2.i("mainactivty", "是否是登录进来的,true要初始化推送和门 " + isLoginIn);
            if (!isLoginIn) {
                PushManager.getInstance().initPush();
                CommunityConfigSync.getInstance().getAllCommunityConfig(null);
                String token = readPreference("token");
                String communityId = readPreference("community_id");
                new PropertyRequest().getCommunityConfig(this, token, communityId, null);
            }
        }
    }

    /**
     * Removes duplicates by message code: a request for a code that is still pending is dropped
     * and the first delay is kept. For example, onResume posting 5 twice within 1.5 s leads to one
     * privacy check. Does nothing after onDestroy has cleared the handler.
     */
    private void sendDelayedMessage(int what, long delayMillis) {
        if (uiHandler != null && !uiHandler.hasMessages(what)) {
            uiHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }


    /**
     * The play counts read here are deleted only when the reply has error 0.
     * On failure the rows stay and are sent again in the next report.
     */
    public void adPlayReport() {

        //检查是否有广告可以用
        final List playTimes = DBManager.getIntance().getAllUpADPlayTimes();
        // Skips the request when no rows are waiting. On success it deletes exactly the list that
        // was sent, so rows added during the request stay for the next report.
        if (playTimes != null && playTimes.size() > 0) {
            nHttpClient.adPlayReport(AppUtils.ReadSharedPerference("app", "token"), playTimes, new NHttpResponseHandlerCallBack(MainActivity.this, new
                    HttpResultCallback() {
                @Override
                public void success(CommonBean bean) {
                    if (bean.error == 0) {
                        //成功了，删除本地记录
                        DBManager.getIntance().deleteADPlayBean(playTimes);
                    }

                }

                @Override
                public void faile() {

                }
            }));
        }

    }

    /**
     * Compares the installed version with each app entry in the reply. For every newer entry it
     * saves the appid and the update log, then requests a download token for that entry's URL. A
     * non-empty token queues code 5000.
     */
    private void checkAppUpdate() {

        int currentVersion = AppUtils.getVersion(this);
        final String token =readPreference("token");
        nHttpClient.getAppInfo(token, new NHttpResponseHandlerCallBack(MainActivity.this, new HttpResultCallback() {
            @Override
            public void success(CommonBean bean) {
                GetAppInfoBean iMGetAppVersionALlResponseBody = (GetAppInfoBean) bean;
                List<GetAppInfoBean.AppsBean> apps = iMGetAppVersionALlResponseBody.getApps();
                if (apps.size() > 0) {
                    for (int i = 0; i < apps.size(); i++) {
                        final int appInfoVersion = apps.get(i).getVersion();
                        // When several entries are newer, each one starts its own token request;
                        // showUpgradeDialog builds a dialog only while none exists.
                        if (currentVersion < appInfoVersion) {
                            LogUtil2.i("mainactivity", currentVersion + "  :  " + appInfoVersion);
                            final String baseUrl = apps.get(i).getUrl();
                            updateLog = apps.get(i).getLog();
                            AppUtils.SharedPerferencesCreat("app", "appid", apps.get(i).getAppid());
                            //获取下载URL.
                            nHttpClient.getCaptureDownloadByBaseUrl(token, baseUrl, new NHttpResponseHandlerCallBack(MainActivity.this, new HttpResultCallback() {
                                @Override
                                public void success(CommonBean bean) {
                                    GetDownTokenBean getDownTokenBean = (GetDownTokenBean) bean;
                                    downloadToken = getDownTokenBean.getToken();
                                    if (!TextUtils.isEmpty(downloadToken)) {
                                        // Posted through the handler, which was created on the
                                        // main thread, so the dialog is built there whatever
                                        // thread this callback runs on.
                                        sendDelayedMessage(5000, 0L);
                                    }
                                }

                                @Override
                                public void faile() {

                                }
                            }));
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
     * Variant for persistable state; it is left empty, so nothing is written to either bundle from
     * this override.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Sets up the pager with setScallable(false) and keeps up to 4 pages on each side alive, so
     * tab fragments are not recreated when the user switches tabs. Page changes switch the header.
     */
    private ViewPager initViewPager() {
        MyMainActivityViewPager viewPager = (MyMainActivityViewPager) findViewById(R.id.maincontent);
        viewPager.setScallable(false);
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new BottomNavgationAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 2 uses the white welfare header with setStatusBarFontIcon(true); every
                // other page uses the gradient address header.
                if (i == 2) {
                    StatusBarUtil.setStatusBarFontIcon(MainActivity.this, true);
                    //更新
                    findViewById(R.id.v_activitymain_statusbar).setVisibility(View.GONE);
                    findViewById(R.id.address_layout).setVisibility(View.GONE);
                    //显示头部默认的：
                    findViewById(R.id.welfare_layout_statusbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.welfare_layout).setVisibility(View.VISIBLE);
                } else {
                    StatusBarUtil.setStatusBarFontIcon(MainActivity.this, false);
                    //更新
                    findViewById(R.id.v_activitymain_statusbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.address_layout).setVisibility(View.VISIBLE);

                    //隐藏默认的：
                    findViewById(R.id.welfare_layout_statusbar).setVisibility(View.GONE);
                    findViewById(R.id.welfare_layout).setVisibility(View.GONE);
                }

                //设置不同页的特效
                if (i == 3) {
                    nameText.setVisibility(View.VISIBLE);
                    settingIcon.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.INVISIBLE);
                    locationText.setVisibility(View.INVISIBLE);
                } else if (i == 2) {
                    locationText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.INVISIBLE);
                    settingIcon.setVisibility(View.INVISIBLE);
                } else {
                    locationText.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.INVISIBLE);
                    refreshIcon.setVisibility(View.INVISIBLE);
                    settingIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //初始化
        locationText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        refreshIcon.setVisibility(View.INVISIBLE);
        settingIcon.setVisibility(View.INVISIBLE);
        return viewPager;
    }

    /**
     * 请求权限，然后确认拨号
     */
    private void showGuideDialog() {
        String showGuide = AppUtils.ReadSharedPerference("app", "first_guide");
        if (!("1".equals(showGuide))) {
            guideDialog = ConfirmDialog2.with(MainActivity.this).setTitle(this.getString(R.string.bellremind_permission)).setContent(this.getString(R.string
                    .guide_open_per)).setLeftText(this.getString(R.string.next_remind)).setRightText(this.getString(R.string.goto_setting)).onRightClickListener
                    (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                    MainActivity.this.startActivity(new Intent(MainActivity.this, ActivityDellRemind.class));
                    MainActivity.this.savePreference("first_guide", "1");
                }
            }).onLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Unregisters any earlier local receiver first, then listens for six actions. The
     * connect_ice_success action reaches onReceive, but only the log line handles it there.
     */
    private void registerReceivers() {

        //绑定Receiver
        if (localBroadcastManager != null) {
            if (broadcastReceiver != null) {
                //防止重复
                localBroadcastManager.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
            localBroadcastManager = null;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garleno.opendoor");
        intentFilter.addAction("com.garleno.connect_ice_success");
        intentFilter.addAction("com.garleno.push_topmsg");
        intentFilter.addAction("com.garleno.push.msg_change");
        intentFilter.addAction("com.garleno.check_update");
        intentFilter.addAction("com.garleno.camera.shop");

        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        //亮屏连接蓝牙的缓存广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torrovia.smarthouse_screenreceiver_ble_broadcast");
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            APP.getContext().registerReceiver(screenReceiver,filter);
        }
    }

    /**
     * setIntent lets onResume's getIntent read the new extras, so the notification and shortcut
     * flags follow the latest launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * An inner class, so it reads and writes this activity's fields directly; local broadcasts are
     * delivered on the main thread.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The APPAD channel value below is read from the "app" preferences.
            SharedPreferences sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);

            String action = intent.getAction();
            LogUtil2.i("MainReceiver", "onReceive: " + action + " -- " + intent.getStringExtra("result"));
            if (action != null) {
                if (action.equals("com.garleno.opendoor")) {
                    String result = intent.getStringExtra("result");

                    if (doorBellFragment == null) {
                        return;
                    }

                    //收到开门指令
                    if (result.endsWith("1")) {
                        if (!DoorBellFragment.doorOpenHandled) {

                            openDoorStartTime = new Date(System.currentTimeMillis());
                            // A valid local image ad comes first. Otherwise APPAD "0" shows the
                            // plain open-door dialog, and any other value, including a missing one
                            // read as "", shows the popup with the native ad.
                            if (showLocalAD()) {
                                //有广告发布页
                                showAdDialog();
                            } else {
                                //没有广告发布页,要区分渠道
                                String channel = sharedPreferences.getString("APPAD", "");
                                if (channel.equals("0")) {
                                    DoorBellFragment.doorOpenHandled = true;
                                    OpenDoorDialog dialog = new OpenDoorDialog(MainActivity.this);
                                    dialog.show();
                                } else {
                                    showAdDialog();
                                }
                            }

                        }

                    }
                    // Called for every opendoor action whatever the result, once the fragment
                    // exists.
                    if (doorBellFragment != null) {
                        doorBellFragment.onServerOpenDoorStatus();
                    }
                } else if (action.equals("com.garleno.push_topmsg")) {
                    // Acts only while the fragment is attached; the shared flag is set before the
                    // message list is reloaded.
                    if (doorBellFragment != null && doorBellFragment.isAdded()) {
                        APP.needUpdateTopMsg = true;
                        doorBellFragment.getMSGList();
                    }
                } else if (action.equals("com.garleno.push.msg_change")) {
                    if (lifeFragment != null && lifeFragment.isAdded()) {
                        lifeFragment.showRedPoint();
                    }

                } else if (action.equals("com.garleno.check_update")) {
                    // The same check that onCreate runs; a broadcast can trigger it again later.
                    checkAppUpdate();
                } else if (action.equals("com.garleno.camera.shop")) {
                    //暂不处理
                }


            }
        }
    }


    /**
     * Passes every permission result to AppUpdater after the base class has handled it.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限的处理
        AppUpdater.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns true after placing the local image ad in the popup. The cached ad is kept until its
     * end time passes; then a new one is picked from the rows for position 101 by folding them
     * pairwise through CrowdFilter.crowd, so A, B, C gives crowd(crowd(A, B), C). Each true result
     * counts one play and sends a report.
     */
    private boolean showLocalAD() {
        //显示广告
        boolean isNeedRefresh;
        if (currentAD != null) {
            //判断是否已过结束时间：
            long nowtime = System.currentTimeMillis();
            // The end time is parsed with DateUtil.DEFAULT_PATTERN; once the current time is
            // later, the cache is dropped.
            if (nowtime > DateUtil.string2Millis(currentAD.getEnd(), DateUtil.DEFAULT_PATTERN)) {
                currentAD = null;
            }
        }

        if (currentAD == null) {
            //检查是否有广告可以用
            List<ADBean> lists = DBManager.getIntance().getPlayAD(101);
            if (lists == null || lists.size() == 0) {
                return false;
            }
            for (ADBean adBean : lists) {
                if (currentAD == null) {
                    currentAD = adBean;
                } else {
                    //判断符合的
                    currentAD = CrowdFilter.crowd(currentAD, adBean);
                }
            }
            // The image is loaded again only for a newly chosen ad; a kept ad reuses what the view
            // already shows.
            isNeedRefresh = true;
        } else {
            isNeedRefresh = false;
        }

        // Checked after selection, so a cached ad without a file path makes every call return
        // false until it expires.
        if (TextUtils.isEmpty(currentAD.getFilePath())) {
            //暂时只能播放图片类型的开屏广告
            return false;
        }
        if (adImageView == null) {
            adImageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                    .WRAP_CONTENT);
            adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adImageView.setLayoutParams(params);
            adImageView.setOnClickListener(this);
            adImageView.setId(View.generateViewId());
        }
        if (isNeedRefresh) {
            adImageView.setImageURI(Uri.fromFile(new File(currentAD.getFilePath())));
        }

        // Counted on the worker thread each time the ad is placed; the caller shows the popup
        // afterwards.
        adExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //更新播放次数
                DBManager.getIntance().updateADPlayTimes(currentAD.getZzwId(), 1);
                //上报次数
                adPlayReport();
            }
        });
        View contentView = popupDialog.getContentView();
        ViewGroup contenLayout = (ViewGroup) contentView.findViewById(R.id.fl_popup_nativeExpressad);
        // Replaces whatever the container holds, including a native ad view.
        if (contenLayout.getChildCount() > 0) {
            contenLayout.removeAllViews();
        }
        contenLayout.addView(adImageView);
        return true;
    }

    /**
     * Shows the shared popup centered, with whatever content was placed last.
     */
    private void showAdDialog() {
        popupDialog.show(PopupDialog2.CENTER);

        popupCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
    }


    /**
     * One switch handles the header, the welfare tabs, the rationale buttons and the ad image;
     * request codes 23 and 21 match the branches in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activitymain_location:
                AnalyticsUtils.onEvent(this, "btn_click_index_house");
                this.startActivityForResult(new Intent(this, AcitvityMyHouse.class), 23);
                break;
            case R.id.tv_activitymain_name:
                AnalyticsUtils.onEvent(this, "btn_click_upate_name");
                this.startActivityForResult(new Intent(this, ChangeUserNameActivity.class), 21);
                break;
            case R.id.iv_activitymain_setting:
                Intent intent = new Intent(this, SettingActivity.class); //this这里代表的为上下对象
                startActivity(intent);
                break;
            case R.id.iv_activitymain_refresh:
                //调用内部刷新
                WelfareFragment.getInstance().loadContent();
                break;
            // The two welfare tabs swap their selected and unselected background and text color,
            // then tell the welfare fragment which web view to show: 0 for mall, 1 for xing.
            case R.id.mall_btn:
                welfareMallTab.setBackground(getResources().getDrawable(R.drawable.shape_welfare_top_sl));
                welfareMallTab.setTextColor(Color.WHITE);
                welfareXingTab.setBackground(getResources().getDrawable(R.drawable.shape_welfare_top));
                welfareXingTab.setTextColor(getResources().getColor(R.color.color_text_black));
                //更新Fragment的顶部
                WelfareFragment.getInstance().showWebView(0);
                break;
            case R.id.xing_btn:
                welfareMallTab.setBackground(getResources().getDrawable(R.drawable.shape_welfare_top));
                welfareMallTab.setTextColor(getResources().getColor(R.color.color_text_black));
                welfareXingTab.setBackground(getResources().getDrawable(R.drawable.shape_welfare_top_sl));
                welfareXingTab.setTextColor(Color.WHITE);
                //更新Fragment的顶部
                WelfareFragment.getInstance().showWebView(1);
                break;
            // Buttons of the rationale dialog; they act on the request stored by the latest
            // onShowRationale call.
            case R.id.tv_ok:
                permissionRequest.proceed();
                rationaleDialog.dismiss();
                break;
            case R.id.tv_cancel:
                permissionRequest.cancel();
                rationaleDialog.dismiss();
                break;
            // The ad image's id is generated at run time, so it cannot be a case label and is
            // matched here instead.
            default:
                //广告的点击事件：
                if (adImageView != null && v.getId() == adImageView.getId()) {
                    //更新点击次数
                    adExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            //更新点击次数
                            DBManager.getIntance().updateADClickTimes(currentAD.getZzwId(), 1);
                            //上报次数
                            adPlayReport();
                        }
                    });
                    // Opens the ad's link right away, while the click count is written on the
                    // worker thread.
                    startADURL(currentAD);
                }
                break;

        }
    }

    private ConfirmDialog2 guideDialog;

    /**
     * Clears the reference only when the dialog is showing; showUpgradeDialog builds a new dialog
     * only while the reference is null.
     */
    private void dismissUpgradeDialog() {
        if (this.upgradeDialogRef != null && upgradeDialogRef.isShowing()) {
            upgradeDialogRef.dismiss();
            upgradeDialogRef = null;
        }
    }

    /**
     * Built only while no dialog reference exists. The right button hands the token to
     * AppUpdater's storage-permission check; the left button closes the dialog.
     */
    private void showUpgradeDialog(final String token, final String content) {
        if (upgradeDialogRef == null) {
            upgradeDialogRef = ConfirmDialog2.with(this)
                    .setRightText(getString(R.string.immediately_upgrade))
                    .setLeftText(getString(R.string.cancel))
                    .setTitle(getString(R.string._find_new_version))
                    .setContent(content)
                    .setGrivtyLeft(true)
                    .onRightClickListener(v -> {
                        AppUpdater.getStorageWithPermissionCheck(MainActivity.this, token);
                        LogUtil2.i("mainactivity", "url :  " + token);
                    }).onLeftClickListener(v -> {
                        dismissUpgradeDialog();

                    }).show();
        }
    }

    /**
     * Starts AppDownloadUtil with empty callbacks, so this activity shows nothing on success or
     * failure.
     */
    private void startDownload(String url) {
        new AppDownloadUtil(this, url, new ResultCallback() {
            @Override
            public void success() {

            }

            @Override
            public void faile() {

            }
        }).startDown();
    }

    /**
     * 检测隐私政策
     */

    private PrivacyDialog privacyDialogRef = null;
    /**
     * Set by showUpgradeDialog and cleared by dismissUpgradeDialog; while it is non-null, no
     * second upgrade dialog is built.
     */
    private ConfirmDialog2 upgradeDialogRef = null;

    /**
     * Builds the dialog only while privacyDialogRef is null and both checks on click_privacy pass.
     * Agreeing stores "1", closes the dialog and runs APP.initPrivacy. Declining calls APP.exit
     * and cancels a notification. The two links close the dialog and open the policy or protocol
     * screen.
     */
    private void showPrivacyDialog() {
        String clickPrivacy = AppUtils.ReadSharedPerference("app", "click_privacy");
        LogUtil2.i("隐私政策提示", clickPrivacy);
        if (!clickPrivacy.equals("1") && AppUtils.isNullString(clickPrivacy)) {
            if (privacyDialogRef == null) {
                privacyDialogRef = PrivacyDialog.with(this).setTitle(getString(R.string
                        .alert_privacy_title)).setContent(getString(R.string.alert_privacy_content))
                        .setContent1(getString(R.string.alert_privacy_content1))
                        .setLeftText(getString(R.string.alert_privacy_left)).setRightText(getString(R.string.alert_privacy_agree)).onLeftClickListener(new View
                                .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APP.exit();
                        //notification.
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Cancels the notification whose id is this string resource's integer id.
                        manager.cancel(com.qq.e.R.string.app_name);
                    }
                }).onRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.SharedPerferencesCreat("app", "click_privacy", "1");
                        dismissPrivacyDialog();
                        // Runs APP.initPrivacy on a new thread, not the UI thread; the empty error
                        // consumer catches a failure so the stream does not rethrow it.
                        Observable.just(1).observeOn(Schedulers.newThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                APP.initPrivacy();

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });

                    }
                }).onContent2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing clears the reference, so when the user comes back, onResume
                        // queues code 5 again and the dialog reappears unless the user has agreed.
                        dismissPrivacyDialog();
                        Intent intent = new Intent(MainActivity.this, PrivacyAgreementActivity.class);
                        startActivity(intent);
                    }
                }).onContent3ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPrivacyDialog();
                        Intent intent = new Intent(MainActivity.this, UserProcotolActivity.class);
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }

    /**
     * Clears the reference only when the dialog is showing.
     */
    private void dismissPrivacyDialog() {
        if (this.privacyDialogRef != null && privacyDialogRef.isShowing()) {
            privacyDialogRef.dismiss();
            privacyDialogRef = null;
        }
    }


    /**
     * Records version_code the first time, reads the notification and shortcut flags from the
     * current intent, queues the privacy check after 1.5 s, refreshes the header text, loads a
     * native ad and may fetch ads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("none".equals(AppUtils.ReadSharedPerference("app", "version_code"))) {
            AppUtils.SharedPerferencesCreat("app", "version_code", AppUtils.getVersion(this) + "");
        }
        AnalyticsUtils.onResume(this);
        // getIntent returns the intent set by onNewIntent when the activity was relaunched.
        Bundle bundle = getIntent().getExtras();
        LogUtil2.i("mainactivty", "onResume");
        if (bundle != null) {
            isNotificationOpenDoor = bundle.getBoolean("isNotificationOpenDoor", false);
            if (isNotificationOpenDoor) {
                //通知推送开门
                AnalyticsUtils.onEvent(this, "btn_click_notification_unlock");
            }
            isShortcutOpen = bundle.getBoolean("isShortcutOpen", false);//获取桌面快捷方式
            LogUtil2.i("通知栏=onResume", isNotificationOpenDoor + "");
        }
        //检查隐私政策
        sendDelayedMessage(5, 1500L);

        refreshHouseInfo();
        //每次回到app 检查下插屏广告
        loadInterstitialAD();
        getAD();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Marks status 4 active on the first start; later starts find it already set.
        if (!AppUtils.isStatusActive(4)) {
            //第一次启动，实现曝光统计
            AppUtils.saveStatus(4, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    /**
     * Drops queued start-up messages so none run against the destroyed activity; clearing
     * uiHandler also turns sendDelayedMessage into a no-op for late callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (localBroadcastManager != null) {
            if (broadcastReceiver != null) {
                localBroadcastManager.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
                localBroadcastManager = null;
            }
        }

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // shutdown lets queued count updates finish but accepts no new tasks.
        adExecutor.shutdown();
    }

    /**
     * Back needs two presses within 2 s: the first shows a toast and stamps the time, and the
     * second goes to the home screen without finishing the activity. For example, presses at 0 s
     * and 1.5 s go home; presses at 0 s and 3 s both show the toast.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils2.showToast(getString(R.string.again_press_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Uses the same rule as the house-picker result for joining community, building and cell, this
     * time from stored preferences.
     */
    private void refreshHouseInfo() {
        //变更显示的内容
        String community = readPreference("community_name");
        String building = readPreference("build_name");
        String cell = readPreference("cell_num");
        if (locationText != null) {
            if (building.contains(community)) {
                locationText.setText(building + "-" + cell);
            } else {
                locationText.setText(community + "-" + building + "-" + cell);
            }
        }
        nameText.setText(readPreference("name"));
    }

    /**
     * Opens the ad's URL with whatever app handles ACTION_VIEW for it.
     */
    public void startADURL(ADBean journal) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(journal.getUrl()));
        startActivity(intent);
    }

    /**
     * Preloads video for the current native ad view, if there is one; exceptions are ignored.
     */
    public void onPreloadVideo() {
        try {
            if (nativeExpressADView != null) {
                nativeExpressADView.preloadVideo();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Creates a new loader on each call, sized to full width and wrap-content height with this
     * activity as listener, and asks for one ad; the result arrives in onADLoaded or onNoAD.
     */
    private void loadInterstitialAD() {
        LogUtil2.i("MainActivity", "加载插屏广告");
        DisplayMetrics dm = new DisplayMetrics();
        nativeExpressAD = new NativeExpressAD(this, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), adPositionId, this);// 传入Activity
        nativeExpressAD.loadAD(1);//请求广告
    }
}
