/*
 * Acts as a single shared entry point for BLE scanning and advertising. init stores the config and
 * context, and sets up the scan and advertise helpers based on the config flags and SDK level. A
 * scan start builds a reply Messenger and a ServiceConnection, then starts and binds
 * BLELibScanService; once connected, it sends the start command with the UUID filter. Replies from
 * the service pass through SMessengerHandler to the IScanDataCallBack. A five-minute RxJava timer
 * checks that the service is still alive and posts local broadcasts, which ScanStateReceiver turns
 * into callback status codes. Advertising is forwarded to OperationManager, and send results come
 * back by local broadcast to IAdsendCallback.
 */
package com.garleno.blelib.model.core;

import android.app.ActivityManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.garleno.blelib.base.BLEControl;
import com.garleno.blelib.bean.AdRecordBean;
import com.garleno.blelib.bean.IbeaconAdRecordBean;
import com.garleno.blelib.bean.ScanServicerUUID;
import com.garleno.blelib.exception.NotInitException;
import com.garleno.blelib.interf.IAdsendCallback;
import com.garleno.blelib.interf.IScanDataCallBack;
import com.garleno.blelib.service.BLELibScanService;
import com.garleno.blelib.util.BleUseful;
import com.garleno.blelib.util.ToastUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one set of messengers, connection, callbacks and watchdog for the whole process, so each
 * new start call replaces the state left by the previous one.
 */
public class ZZWBLEManager {

    private static final String TAG = "ZZWBLEManager";

    private static final String SCAN_SERVICE_NAME = "com.garleno.blelib.service.BLELibScanService";

    /**
     * Message codes shared with the scan service: the two START codes are sent to it by
     * realStartScan, and the two RECEIVE codes come back through SMessengerHandler.
     */
    public static final int RECEIVE_SCAN_BLE_NORMAL_ACTION = 10102;

    public static final int START_SCAN_BLE_ACTION = 10101;

    public static final int RECEIVE_SCAN_BLE_IBEACON_ACTION = 10104;

    public static final int START_FAKE_SCAN_BLE_ACTION = 10103;

    /**
     * Local broadcast actions: SCAN_STATE_ACTION carries a short status from checkServices and
     * reScan, while SEND_BROADCAST_ACTION carries an int code for the advertise callback.
     */
    public static final String SCAN_STATE_ACTION = "ZZWBLEManager_SCAN_STATE_ACTION";

    public static final String SEND_BROADCAST_ACTION = "ZZWBLEManager_SEND_BROADCAST_ACTION";

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and class initialisation guarantees it is created only once.
     */
    private static class ZZWBLEManagerClassHolder {
        private static final ZZWBLEManager instance = new ZZWBLEManager();
    }

    private Context mContext;

    public static ZZWBLEManager getInstance() {
        return ZZWBLEManagerClassHolder.instance;
    }

    /**
     * Set in onServiceConnected and cleared by removeMessengerAndHandler; realStartScan sends
     * commands through it.
     */
    private Messenger sMessenger;

    /**
     * Passed to the service as message.replyTo, so the service's data messages reach
     * rMessengerHandler.
     */
    private Messenger rMessenger;

    private SMessengerHandler rMessengerHandler;

    private ServiceConnection serviceConnection;

    private IScanDataCallBack iScanDataCallBack;

    private IAdsendCallback iAdsendCallback;

    /**
     * Stored before the bind because onServiceConnected reads it asynchronously when it wraps the
     * filter for the service.
     */
    private String[] uuidStrs;

    private ActivityManager activityManager;

    private boolean scan_service_is_running = false;

    /**
     * The running watchdog subscription; a null or disposed value means no watchdog is active.
     */
    private Disposable listenerBleDis = null;

    private BLEBuildConfig bleBuildConfig;

    private ScanStateReceiver scanStateReceiver;

    /**
     * Selects START_FAKE_SCAN_BLE_ACTION or START_SCAN_BLE_ACTION in realStartScan, so it must be
     * set before the service connects.
     */
    private boolean isFakeScan;

    public BLEBuildConfig getBleBuildConfig() {
        return bleBuildConfig;
    }

    private ZZWBLEManager() {
        Log.d(TAG,"new ZZWBLEManager");
    }

    /**
     * Created with the default Handler constructor, so it runs on the looper of the thread that
     * calls startLeScan or startFakeLeScan.
     */
    private class SMessengerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECEIVE_SCAN_BLE_NORMAL_ACTION:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // The class loader is set on the bundle so that getParcelable can find the
                        // library's bean class when it unparcels the "msg" entry.
                        bundle.setClassLoader(SMessengerHandler.class.getClassLoader());
                        AdRecordBean adRecordBean = bundle.getParcelable("msg");
                        backDataTScanCallBack(adRecordBean);
                        Log.e(TAG,"ble receive data normal ");
                    } else {
                        Log.e(TAG, "ble receive bundle is null");
                    }
                    break;
                case RECEIVE_SCAN_BLE_IBEACON_ACTION:
                    Bundle bundleIbea = msg.getData();
                    if (bundleIbea != null) {
                        bundleIbea.setClassLoader(SMessengerHandler.class.getClassLoader());
                        IbeaconAdRecordBean ibeaconAdRecordBean = bundleIbea.getParcelable("msg");
                        backDataTScanCallBack(ibeaconAdRecordBean);
                        Log.e(TAG,"ble receive data ibea");
                    } else {
                        Log.e(TAG, "ble receive bundle is null");
                    }
                    break;

                default:
                    // Any other code goes to the default Handler behaviour and is ignored.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Releases any earlier receiver first, so calls from init and from each scan start leave
     * exactly one registration.
     */
    private void initScanStateReceiver() {
        releaseScanStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SCAN_STATE_ACTION);
        intentFilter.addAction(SEND_BROADCAST_ACTION);
        this.scanStateReceiver = new ScanStateReceiver(this);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(scanStateReceiver, intentFilter);
    }

    private void releaseScanStateReceiver() {
        if (scanStateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(scanStateReceiver);
            scanStateReceiver = null;
        }
    }

    /**
     * Translates local broadcasts into callback codes: RE_SCAN (2) is reported as status 2, and
     * SCAN_KILLED (1) is reported as status 3. An advertise result is forwarded as is.
     */
    public static class ScanStateReceiver extends BroadcastReceiver {

        private ZZWBLEManager zzwbleManager;

        public static final String STATUS_KEY = "status";

        public static final short SCAN_KILLED = 1;

        public static final short RE_SCAN = 2;

        public static final int SEND_SUCCESS = 3;

        public ScanStateReceiver(ZZWBLEManager zzwbleManager) {
            this.zzwbleManager = zzwbleManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCAN_STATE_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Read as a short with a default of -1, so a missing extra, or one stored as
                    // another type, matches neither branch and does nothing.
                    short status = bundle.getShort(STATUS_KEY, (short) -1);
                    Log.d(TAG,"receiver status action status :" + status);
                    if (RE_SCAN == status) {
                        if (zzwbleManager != null) {
                            zzwbleManager.backScanCallBackStatus(2);
                        }
                    } else if (SCAN_KILLED == status) {
                        Log.e(TAG,"service is killed ");
                        if (zzwbleManager != null) {
                            zzwbleManager.backScanCallBackStatus(3);
                        }
                    }
                }
            } else if (SEND_BROADCAST_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Every value is passed on unchanged, including SEND_SUCCESS (3) and -1 when
                    // the extra is missing.
                    int status = bundle.getInt(STATUS_KEY, -1);
                    if (zzwbleManager.iAdsendCallback != null)
                        zzwbleManager.iAdsendCallback.onSendErrorCode(status);
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Throws NotInitException if the config or its context is null. The scan helper is set up only
     * when initScan is true on API 18 or later. The advertise helper and receiver are set up only
     * when initAdvertise is true on API 21 or later. The develop mode flag is copied in every
     * case.
     */
    public void init(BLEBuildConfig bleBuildConfig) {
        if (bleBuildConfig == null) {
            throw new NotInitException("not init builder?");
        }
        this.bleBuildConfig = bleBuildConfig;
        this.mContext = bleBuildConfig.context;

        if (mContext == null) {
            throw new NotInitException("context is init?");
        }

        if (bleBuildConfig.initScan)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ZBluetoothScan.getInstance().init(mContext);
                Log.e(TAG, "init scan");
            }

        if (bleBuildConfig.initAdvertise)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ZBluetoothAd.getInstance().init(mContext);
            initScanStateReceiver();
            Log.e(TAG, "init ad !");
        }

        BLEControl.BLEDevelopMode = bleBuildConfig.developMode;
    }

    /**
     * This overload takes no callback, so any IAdsendCallback set by an earlier call stays
     * registered.
     */
    public void startAdvertise(int durationMillis, int manufacturerId,
                               byte[] manufacturerData, ParcelUuid serviceDataUuid,
                               byte[] serviceData,
                               ParcelUuid... parcelUuids) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OperationManager.getIOperationAdvertise().startAdvertiseAction(durationMillis, manufacturerId,
                    manufacturerData, serviceDataUuid,
                    serviceData, parcelUuids);
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播发送");
        }
    }

    /**
     * 开始模拟扫描
     */
    public void startFakeLeScan(String[] uuids, IScanDataCallBack callBack) {
        // Follows the same sequence as startLeScan and differs only in setting isFakeScan. The
        // connection, callback and UUIDs are all prepared before the bind, because
        // onServiceConnected reads them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Log.d(TAG,"开启蓝牙扫描2");
            isFakeScan = true;
            checkContext();
            initSMessengerAndConnection();
            addScanCallBack(callBack);
            this.uuidStrs = uuids;
            bindSacnService();
            listenerBleIsGood();
            initScanStateReceiver();
        } else {
            Log.d(TAG,"开启蓝牙扫描2.4");
            ToastUtils.showToast("当前系统不支持BLE广播扫描");
        }
    }


    /**
     * Requires init to have run first; otherwise checkContext throws NullPointerException. Below
     * API 18 only a toast is shown.
     */
    public void startLeScan(String[] uuids, IScanDataCallBack callBack) {
        Log.d(TAG,"开启蓝牙扫描2.3");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isFakeScan = false;
            checkContext();
            initSMessengerAndConnection();
            addScanCallBack(callBack);
            this.uuidStrs = uuids;
            bindSacnService();
            listenerBleIsGood();
            initScanStateReceiver();
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播扫描");
        }
    }

    /**
     * Starts the service as well as binding it, so it keeps running after an unbind until
     * stopService is called. On Android 8.0 and later, startForegroundService requires the service
     * to call startForeground shortly after it starts.
     */
    private void bindSacnService() {
        checkContext();
        try {
            Intent intent = new Intent(mContext, BLELibScanService.class);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
            // With BIND_AUTO_CREATE, onServiceConnected arrives later on the main thread, and the
            // scan command is sent from there. A failure is only logged, so the caller is not
            // told.
            mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Log.d(TAG, "bind service success !");
        } catch (Exception e) {
            Log.e(TAG, "service is error ");
        }
    }

    /**
     * Clears the messengers first, so replies still queued in the handler are dropped. Unbinding
     * comes before stopping inside one try, so if unbind throws (for example when nothing is
     * bound), stopService is skipped.
     */
    private void destroyScanService() {
        checkContext();
        removeMessengerAndHandler();
        try {
            Intent intent = new Intent(mContext, BLELibScanService.class);
            mContext.unbindService(serviceConnection);
            mContext.stopService(intent);
            Log.d(TAG, "unbind service success !");
        } catch (Exception e) {
            Log.e(TAG, "service is error ");
        }
    }

    private void checkContext() {
        if (mContext == null) {
            throw new NullPointerException("context is null is init ?");
        }
    }

    /**
     * 停止广播发送
     */
    public void stopAdvertise() {
        // The callback is cleared before stopping, so send-result broadcasts that arrive
        // afterwards are not delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iAdsendCallback = null;
            OperationManager.getIOperationAdvertise().stopAdvertiseAction();
        }
    }

    public void startAdvertise(IAdsendCallback iAdsendCallback,
                               int durationMillis, int manufacturerId, byte[] manufacturerData, ParcelUuid serviceDataUuid,
                               byte[] serviceData,
                               ParcelUuid... parcelUuids) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null argument keeps the earlier callback instead of clearing it.
            if (iAdsendCallback != null)
                this.iAdsendCallback = iAdsendCallback;
            OperationManager.getIOperationAdvertise().startAdvertiseAction(durationMillis, manufacturerId,
                    manufacturerData, serviceDataUuid,
                    serviceData, parcelUuids);
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播发送");
        }
    }

    public void startAdvertise(int durationMillis, AdvertiseSettings advertiseSettings, AdvertiseData advertiseData, AdvertiseData scanResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OperationManager.getIOperationAdvertise().startAdvertiseAction(durationMillis, advertiseSettings, advertiseData, scanResponse);
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播发送");
        }
    }

    public void startAdvertise(IAdsendCallback iAdsendCallback, int durationMillis, AdvertiseSettings advertiseSettings, AdvertiseData advertiseData, AdvertiseData scanResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (iAdsendCallback != null)
                this.iAdsendCallback = iAdsendCallback;
            OperationManager.getIOperationAdvertise().startAdvertiseAction(durationMillis, advertiseSettings, advertiseData, scanResponse);
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播发送");
        }
    }

    /**
     * Creates a new handler and reply messenger on every start. It also unbinds the previous
     * connection, and ignores the IllegalArgumentException thrown when that connection was never
     * bound or was already unbound.
     */
    private void initSMessengerAndConnection() {
        Log.d(TAG,"开启蓝牙扫描2.5");
        rMessengerHandler = new SMessengerHandler();
        rMessenger = new Messenger(rMessengerHandler);
        if (serviceConnection != null) {
            try {
                mContext.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "previous connection not bound");
            }
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG,"开启蓝牙扫描2.1");
                Log.e(TAG, "ble services connect is success !");
                sMessenger = new Messenger(service);
                // The start command is sent before CONNECTED is reported, so the callback learns
                // of the connection only after the command is on its way.
                realStartScan();
                backScanCallBackStatus(IScanDataCallBack.CONNECTED);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG,"开启蓝牙扫描2.2");
                Log.e(TAG, "ble services not connect is success !");
                // A lost service is fully torn down (messengers cleared, unbound, stopped) before
                // DIS_CONNECTED is reported; the watchdog keeps running.
                destroyScanService();
                backScanCallBackStatus(IScanDataCallBack.DIS_CONNECTED);
            }
        };
    }

    /**
     * Packs the UUID filter as a ScanServicerUUID under "uuids" and sets replyTo, so the service
     * knows where to send data. A RemoteException only shows a toast.
     */
    private void realStartScan() {
        Log.d(TAG,"开启蓝牙扫描2.6");
        Message message = Message.obtain(null, isFakeScan ? START_FAKE_SCAN_BLE_ACTION : START_SCAN_BLE_ACTION);
        message.replyTo = rMessenger;
        Bundle bundle = new Bundle();
        ScanServicerUUID scanServicerUUID = new ScanServicerUUID(uuidStrs);
        bundle.putParcelable("uuids", scanServicerUUID);
        message.setData(bundle);
        try {
            sMessenger.send(message);
        } catch (RemoteException e) {
            ToastUtils.showToast("发送开启扫描指令失败");
            e.printStackTrace();
        }
    }

    /**
     * The callback is cleared first, so data arriving during teardown is logged rather than
     * delivered. The watchdog is stopped before the service.
     */
    public void stopLeScan() {
        iScanDataCallBack = null;
        stopListenerBle();
        destroyScanService();
    }

    private void removeMessengerAndHandler() {
        if (rMessengerHandler != null) {
            // Passing null removes every pending message and callback, not just one kind.
            rMessengerHandler.removeCallbacksAndMessages(null);
            rMessengerHandler = null;
        }
        rMessenger = null;
        sMessenger = null;
    }

    private void addScanCallBack(IScanDataCallBack iScanDataCallBack) {
        this.iScanDataCallBack = iScanDataCallBack;
    }

    /**
     * 向外反馈service状态信息
     */
    private void backScanCallBackStatus(int status) {
        if (iScanDataCallBack != null) {
            iScanDataCallBack.connectedStatus(status);
        }
    }

    /**
     * 开启扫描自动监听
     */
    private void listenerBleIsGood() {
        // Keeps at most one watchdog; repeated start calls reuse it while it is still active.
        if (listenerBleDis == null || listenerBleDis.isDisposed()) {

            // The first tick comes after 300000 ms, then one every 300000 ms. If the service was
            // found dead, each tick broadcasts SCAN_KILLED and then RE_SCAN, so the callback sees
            // 3 followed by 2. If the service is alive, only 2 is reported.
            listenerBleDis = Observable.interval(5 * 60 * 1000, 5 * 60 * 1000, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            checkServices();
                            reScan();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error ends the interval sequence, so no further checks run from
                            // this subscription.
                            Logger.d("error:" + throwable);
                        }
                    });
        } else {
            Log.e(TAG, "ble listener...");
        }
    }

    /**
     * Only posts the RE_SCAN status; the receiver reports it as code 2, and nothing here restarts
     * the service.
     */
    private void reScan() {
        Intent intent = new Intent(SCAN_STATE_ACTION);
        intent.putExtra(ScanStateReceiver.STATUS_KEY, ScanStateReceiver.RE_SCAN);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Looks for SCAN_SERVICE_NAME among at most 60 running services and records the result in the
     * "SAN_IS_KILL" preference. On Android 8.0 and later, getRunningServices returns only the
     * caller's own services.
     */
    private void checkServices() {
        if (activityManager == null) {
            activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        }

        if (activityManager == null) {
            Log.e(TAG, "activity manager is null");
            return;
        }

        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(60);
        if (serviceInfos == null) {
            Log.e(TAG, "running service is null");
            return;
        }
        // Reset before each search, so a result from an earlier tick cannot carry over.
        scan_service_is_running = false;
        Iterator<ActivityManager.RunningServiceInfo> iterable = serviceInfos.iterator();
        ActivityManager.RunningServiceInfo runningServiceInfo;
        while (iterable.hasNext()) {
            runningServiceInfo = iterable.next();
            if (runningServiceInfo.service.getClassName().equals(SCAN_SERVICE_NAME)) {
                scan_service_is_running = true;
                break;
            }
        }
        if (!scan_service_is_running) {
            Log.e(TAG, "scan server be killed");
            BleUseful.SharedAppPerferencesCreat("SAN_IS_KILL", "1");
            Intent intent = new Intent(SCAN_STATE_ACTION);
            intent.putExtra(ScanStateReceiver.STATUS_KEY, ScanStateReceiver.SCAN_KILLED);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Log.v(TAG, "scan server is running");
            BleUseful.clearAPPSpecialPreferences("SAN_IS_KILL");
        }
    }

    /**
     * The reference is kept after disposal, and listenerBleIsGood treats a disposed one as absent
     * and creates a new watchdog.
     */
    private void stopListenerBle() {
        if (listenerBleDis != null && !listenerBleDis.isDisposed()) {
            listenerBleDis.dispose();
        }
    }

    /**
     * The overload is chosen by the static type of its argument: AdRecordBean goes to
     * receiverData, and IbeaconAdRecordBean goes to receiverIBeaconData. A null bean read from the
     * bundle is passed on as null.
     */
    private void backDataTScanCallBack(AdRecordBean adRecordBean) {
        if (iScanDataCallBack != null) {
            iScanDataCallBack.receiverData(adRecordBean);
        } else {
            Log.e(TAG, "scan callback listener is null");
        }
    }

    private void backDataTScanCallBack(IbeaconAdRecordBean adRecordBean) {
        if (iScanDataCallBack != null) {
            iScanDataCallBack.receiverIBeaconData(adRecordBean);
        } else {
            Log.e(TAG, "scan callback listener is null");
        }
    }
}
