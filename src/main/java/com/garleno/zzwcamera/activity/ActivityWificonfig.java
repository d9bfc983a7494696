/*
 * Lets the user pick a Wi-Fi network and password and hands them to the camera whose id arrives in
 * the intent, in one of two modes. When adding a camera, or when the camera is offline, the list
 * comes from the phone's own scan and the credentials are broadcast through WiFiOneKeyConfig. The
 * camera is then polled with refreshIpcIsOnline until it answers or the retries run out, and on
 * success it is bound to an address, given a time zone and an OSD title, and sent to tieCamera.
 * When changing the network of an online camera, the list comes from the camera's own AP scan and
 * the new credentials go straight to updateIpcWifiPsw. SDK callbacks post handler messages, so
 * toasts, button text and finish run on the main thread.
 */
package com.garleno.zzwcamera.activity;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.norvivik.SDKCommonDef;
import com.norvivik.base.WiFiOneKeyConfig;
import com.garleno.com.zzwcamera.diywidget.ProgressDialogManager;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.iface.ResponseCallBcak;
import com.garleno.zzwcamera.iface.commonResponse;
import com.garleno.zzwcamera.net.api.CameraHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.net.core.NHttpResponseHandlerCallBack;
import com.garleno.zzwcamera.util.ThreadUtils;
import com.garleno.zzwcamera.util.ToastUtils;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近的wifi
 *
 */
public class ActivityWificonfig extends BaseActivity implements View.OnClickListener, WiFiOneKeyConfig.Callback {

    /**
     * Phone scan results in the same order as data, so in setup mode a spinner position indexes
     * both lists.
     */
    private List<ScanResult> scanResults;
    /**
     * Backs the spinner with data; notifyDataSetChanged must follow each change to the list.
     */
    private ArrayAdapter<String> adapter;
    private EditText edit_psw;
    private Button but_connect, bt_stop_sendMsg;
    private WifiInfo wifiInfo;
    /**
     * SSID strings shown in the spinner; holds the single placeholder "无" when a scan finds
     * nothing or the camera scan fails.
     */
    private List<String> data;
    /**
     * Values of wifiConfigType; any value other than ADD_CRAMER, combined with isOnline, selects
     * the change path in getWifiList, onItemSelected, onClick and wifiConnect.
     */
    private final int ADD_CRAMER = 0;
    private final int CHANGE_WIFI = 1;
    private int wifiConfigType = ADD_CRAMER;//0wifi配置  1更改wifi配置
    private String ipcID, bssid;
    private boolean isOnline;//是否在线
    UserClient user = UserClient.getInstant();
    /**
     * Handler message codes; STATUS_SEND_WIFI_CONFIG and STATUS_READY also serve as values of
     * status.
     */
    private final int STATUS_SEND_WIFI_CONFIG = 101;
    private final int STATUS_READY = 103;
    /**
     * Equal to CHANGE_WIFI but used only as a message code, never compared with wifiConfigType.
     */
    private final int CHANGE_WIFI_CONFIG_FAIL = 1;
    private final int CHANGE_WIFI_CONFIG_SUCCESS = 2;
    private final int WIFI_CONFIG_FAIL = 3;
    private final int WIFI_CONFIG_TIMEOUT = 4;
    private final int STSAR_CONFIGIC = 5;
    private final int COUNT_DOWN = 6;
    /**
     * Stays STATUS_READY until wifiConnect runs; decides whether the connect button starts
     * configuration or closes the screen.
     */
    private int status = STATUS_READY;
    /**
     * Seconds left on the connect button's countdown; lowered by one per COUNT_DOWN message.
     */
    private int count = 80;
    // replaced by ActivityWificonfigMyHandler in onCreate
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_SEND_WIFI_CONFIG:
                    checkIsOnline();
                    break;
                case STATUS_READY:
                    mWifiOneKeyConfig.StopConfig();
                    but_connect.setText(R.string.start_configuration_wifi);
                    break;
                case CHANGE_WIFI_CONFIG_FAIL:
                    showToast(getString(R.string.configuration_wifi_fail));
                    finish();
                    break;
                case CHANGE_WIFI_CONFIG_SUCCESS:
                    showToast(getString(R.string.update_wifi_success));
                    finish();
                    break;
                case WIFI_CONFIG_FAIL:
                    showToast(getString(R.string.configuration_fail_retry));
                    finish();
                    break;
                case WIFI_CONFIG_TIMEOUT:
                    showToast(getString(R.string.configuration_timeout));
                    finish();
                    break;
                case STSAR_CONFIGIC:
                    but_connect.setText(getString(R.string.configuration) + "(" + 80 + " s)");
                    but_connect.setEnabled(false);
                    break;
                case COUNT_DOWN:
                    // Counts down once per second by rescheduling itself while count is not
                    // negative.
                    count--;
                    if (count >= 0) {
                        but_connect.setText(getString(R.string.configuration) + " (" + count + " s)");
                        sendHandlerMessageDelay(COUNT_DOWN, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private ImageView ivShwoPwd;
    private boolean isChecked;
    private WiFiOneKeyConfig mWifiOneKeyConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config);
        // Done before getWifiList and any click, so every message posted later reaches the
        // weak-reference handler.
        myHandler = new ActivityWificonfigMyHandler(this);
        // The intent must carry extras; the BSSID is read under the key "bbsid" as spelled.
        Bundle bundle = getIntent().getExtras();
        wifiConfigType = bundle.getInt("wifiConfigType");
        ipcID = bundle.getString("id");
        bssid = bundle.getString("bbsid");
        isOnline = bundle.getBoolean("isOnline");
        name = bundle.getString("name");
        addressName = bundle.getString("addressName");
        addressID = bundle.getString("addressID");
        // initView creates data and adapter, so it must run before getWifiList fills them.
        initView();
        getWifiList();
    }

    /**
     * Network chosen in the spinner; empty until a list is loaded or an item is selected.
     */
    private String selectSSID = "";

    private void getWifiList() {
        // Same mode test used everywhere: the phone's scan unless this is a change of an online
        // camera.
        if (wifiConfigType == ADD_CRAMER || !isOnline) {//wifi 配置
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            //获取WifiManager
            scanResults = wifiManager.getScanResults();
            // SSIDs are added in scan order, keeping data.get(i) and scanResults.get(i) aligned.
            for (ScanResult scanResult : scanResults) {
                data.add(scanResult.SSID);
            }
            if (data.size() != 0) {
                selectSSID = data.get(0);
            } else {
                // Placeholder keeps the spinner non-empty; selectSSID is left unchanged here.
                data.add("无");
            }
            adapter.notifyDataSetChanged();
        } else {//wifi更改
            // Asks the camera itself to scan; the result may arrive off the main thread.
            user.appWiFiAPScannig(ipcID, new Response() {

                @Override
                public void CallBackSuccess(Object object) {
                    SDKCommonDef.AppWiFiAPScannig app = (SDKCommonDef.AppWiFiAPScannig) object;
                    final ArrayList<SDKCommonDef.WiFiAPInfo> APInfo = app.APInfo;
                    // The lists are changed and the adapter is notified on the main thread, as
                    // ArrayAdapter requires.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // apInfo is refilled in the same order as data so onItemSelected can
                            // read the BSSID at the selected position.
                            apInfo.clear();
                            apInfo.addAll(APInfo);
                            for (int i = 0; i < apInfo.size(); i++) {
                                try {
                                    data.add(new String(apInfo.get(i).ssid, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (data.size() == 0) {
                                // WifiInfo.getSSID wraps a UTF-8 name in quotes, which are removed
                                // here.
                                String ssid = getPhoneConnectWifiSsid();
                                if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                                    ssid = ssid.substring(1, ssid.length() - 1);
                                }
                                // data stays empty here, so the spinner shows nothing while
                                // selectSSID holds the phone's current network.
                                selectSSID = ssid;
                            } else {
                                selectSSID = data.get(0);
                            }
                            if (APInfo.size() != 0) {
                                // Default BSSID matches the default selection, data.get(0).
                                bssid = apInfo.get(0).bssid;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void CallBackFail(SDKCommonDef.ErrorCode erroCode) {
                    // The placeholder becomes the selection; only the adapter refresh is posted to
                    // the main thread.
                    data.add("无");
                    selectSSID = data.get(0);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the name as WifiInfo gives it, possibly in quotes; callers strip them.
     */
    private String getPhoneConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();//需要ACCESS_WIFI_STATE
    }

    /**
     * Finds the views, wires the click listeners and creates the list and adapter that getWifiList
     * fills.
     */
    private void initView() {
        ivShwoPwd = (ImageView) findViewById(R.id.iv_wificonfig_show);
        bt_stop_sendMsg = (Button) findViewById(R.id.but_stop_send_msg);
        bt_stop_sendMsg.setOnClickListener(this);
        but_connect = (Button) findViewById(R.id.but_connect);
        but_connect.setOnClickListener(this);
        edit_psw = (EditText) findViewById(R.id.edit_psw);
        Spinner spinner = (Spinner) findViewById(R.id.spinner_wifi);
        ivShwoPwd.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes data; the BSSID comes from whichever list runs parallel to data
                // in the current mode.
                selectSSID = data.get(position);
                if (wifiConfigType != ADD_CRAMER && isOnline) {//wifi更改
                    if (apInfo.size() != 0) {
                        bssid = apInfo.get(position).bssid;
                    }
                } else if (scanResults != null && scanResults.size() != 0) {//wifi配置
                    bssid = scanResults.get(position).BSSID;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        data = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, data);

        spinner.setAdapter(adapter);
        Button but_menu_left = (Button) findViewById(R.id.but_menu_left);
        but_menu_left.setVisibility(View.VISIBLE);
        but_menu_left.setOnClickListener(this);
    }

    /**
     * Camera scan results, parallel to data in change mode.
     */
    private ArrayList<SDKCommonDef.WiFiAPInfo> apInfo = new ArrayList<>();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.but_connect) {//配置
            if (status == STATUS_READY) {
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                wifiInfo = wm.getConnectionInfo();
                // Change mode needs no match with the phone's network, since the camera is reached
                // through the SDK by ipcID.
                if (wifiConfigType != ADD_CRAMER && isOnline) {//wifi更改
                    wifiConnect();
                } else {//wifi配置
                    // Setup needs the phone on the chosen network; for example getSSID "\"Home\""
                    // becomes Home and must equal selectSSID, otherwise the same_wifi toast is
                    // shown.
                    if (wifiInfo != null &&//去除两端的引号
                            wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1).equals(selectSSID)) {
                        wifiConnect();
                    } else {
                        showToast(getString(R.string.same_wifi));
                    }
                }
            } else {
                // A press once configuration has started leaves the screen.
                finish();
                status = STATUS_READY;
            }
        } else if (id == R.id.but_stop_send_msg) {//取消
            // Cancel only acts once one-key configuration has been created.
            if (mWifiOneKeyConfig != null) {
                mWifiOneKeyConfig.StopConfig(true);
                finish();
            }
        } else if (id == R.id.iv_wificonfig_show) {
            // Toggles between plain and masked password text and swaps the eye icon.
            isChecked = !isChecked;
            if (isChecked) {
                edit_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivShwoPwd.setBackgroundResource(R.mipmap.wifi_config_show);
            } else {
                edit_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivShwoPwd.setBackgroundResource(R.mipmap.wifi_config_hint);
            }

        } else if (id == R.id.but_menu_left) {
            // Back stops any running broadcast before leaving.
            if (mWifiOneKeyConfig != null) {
                mWifiOneKeyConfig.StopConfig(true);
            }
            finish();
        }
    }

    private void wifiConnect() {
        // Set first so a second press of connect finishes instead of starting again.
        status = STATUS_SEND_WIFI_CONFIG;
        String pws = edit_psw.getText().toString().trim();
        if (wifiConfigType != ADD_CRAMER && isOnline) {//是否更改

            // getBytes uses the platform default charset; the encryption type is fixed to E_WPA.
            byte[] ssid = selectSSID.getBytes();
            // Results arrive on an SDK thread and are turned into handler messages that toast and
            // finish.
            user.updateIpcWifiPsw(ipcID, SDKCommonDef.IpcEncryptType.E_WPA, ssid, pws, bssid, new Response() {
                @Override
                public void CallBackSuccess(Object objectt) {
                    sendHandleMessage(CHANGE_WIFI_CONFIG_SUCCESS);
                }

                @Override
                public void CallBackFail(SDKCommonDef.ErrorCode erroCode1) {
                    sendHandleMessage(CHANGE_WIFI_CONFIG_FAIL);
                }
            });

        } else {//配置
            // Uses the MTK camera type; progress comes back through onResult.
            mWifiOneKeyConfig = WiFiOneKeyConfig.getInstance(this, WiFiOneKeyConfig.IPCWiFiType.MTK);
            mWifiOneKeyConfig.setCallback(this);
            mWifiOneKeyConfig.StartConfig(ipcID, selectSSID, pws, true);
            // Disables the button and starts the 80-second countdown.
            sendHandleMessage(STSAR_CONFIGIC);
            // First online check after 17 × 1000 = 17000 ms; later checks are scheduled by
            // checkIsOnline when one fails.
            sendHandlerMessageDelay(STATUS_SEND_WIFI_CONFIG, 17 * 1000);//检测ipc是否在线
        }
    }

    /**
     * Posts only if no message with the same code is queued, so repeated callbacks don't stack;
     * does nothing once onDestroy has cleared the handler.
     */
    private void sendHandleMessage(int what) {
        if (myHandler != null) {
            if (!myHandler.hasMessages(what)) {
                myHandler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * Same guard for delayed posts, so a pending message keeps its time: with a check already
     * queued, a new 3000 ms request is dropped.
     */
    private void sendHandlerMessageDelay(int what, long delayMillis) {
        if (myHandler != null) {
            if (!myHandler.hasMessages(what)) {
                myHandler.sendEmptyMessageDelayed(what, delayMillis);
            }
        }
    }

    /**
     * Drops every queued message with this code, such as the countdown once binding starts.
     */
    private void removeHandleMessage(int what) {
        if (myHandler != null) {
            if (myHandler.hasMessages(what)) {
                myHandler.removeMessages(what);
            }
        }
    }


    /**
     * Called from onClick and handler code, both on the main thread, which Toast needs.
     */
    private void showToast(final String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Failed online checks so far; never reset while the screen is open.
     */
    private int checkOnlineCount = 0;

    /**
     * With checkOnlineCount starting at 0, failures 0 to 21 each schedule a retry 3 s later, so
     * there are 23 checks in all, the last about 17 + 22 × 3 = 83 s after start plus request time.
     */
    private void checkIsOnline() {//是否在线
        user.refreshIpcIsOnline(ipcID, new commonResponse() {
            @Override
            public void CallBackSuccess(String mac, String address) {
                // Only first-time setup goes on to bind. When re-configuring an offline camera, a
                // successful check reports the change and closes the screen.
                if (wifiConfigType == ADD_CRAMER) {//wifi配置
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The binding dialog is shown on the main thread and closed by
                            // progressDialogDismiss when binding ends.
                            ProgressDialogManager.getManager().show(ActivityWificonfig.this, getString(R.string.banding_camera));
                        }
                    });
                    // Binding starts at once on the callback thread without waiting for the
                    // dialog.
                    bindIPC();
                } else {
                    sendHandleMessage(CHANGE_WIFI_CONFIG_SUCCESS);
                }
            }

            @Override
            public void CallBackFail(String message) {
                if (checkOnlineCount <= 21) {
                    checkOnlineCount++;
                    sendHandlerMessageDelay(STATUS_SEND_WIFI_CONFIG, 3000);
                } else {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ActivityWificonfig.this, getString(R.string.scan_and_band));
                        }
                    });
                    // After the 23rd failed check the user is told to scan and bind instead, and
                    // the screen closes.
                    finish();
                }
            }
        });
    }

    /**
     * Name and address passed in the intent and sent with bindIpc.
     */
    private String name;
    private String addressName;
    private String addressID;

    /**
     * Binds the camera to the address, then on success sets its time zone and OSD title and
     * registers it through CameraHttpClient.tieCamera using values stored in the "app"
     * preferences.
     */
    private void bindIPC() {
        // Stored values are read before the request and captured for the tieCamera call.
        final String token = UserUtilLib.ReadSharedPerference("app", "token");
        final String community_id = UserUtilLib.ReadSharedPerference("app", "community_id");
        final String build_id = UserUtilLib.ReadSharedPerference("app", "build_id");
        final String cell_id = UserUtilLib.ReadSharedPerference("app", "cell_id");
        final String ajbpsw = UserUtilLib.ReadSharedPerference("app", "ajbpsw");
        // Stops the button countdown once the camera is online.
        removeHandleMessage(COUNT_DOWN);
        user.bindIpc(addressID, addressName, ipcID, name, new Response() {
            @Override
            public void CallBackSuccess(Object objectt) {
                SDKCommonDef.AddressBindIpcs addr = (SDKCommonDef.AddressBindIpcs) objectt;
                try {
                    ArrayList<SDKCommonDef.IpcInfomation> reipcs = addr.reipcs;
                    // With no camera in the reply, the dialog closes and the screen finishes
                    // without time zone or OSD setup.
                    if (reipcs.size() != 0) {
                        SDKCommonDef.IpcInfomation ipcInfomation = reipcs.get(0);
                        // Time zone is set without waiting for or checking its result.
                        setIpcTime(addr.reipcs.get(0).ipc_id);
                        // Either OSD outcome closes the dialog and the screen.
                        user.setIpcOsd(addr.reipcs.get(0).ipc_id, getResources().getString(R.string.title_name), new Response() {
                            @Override
                            public void CallBackSuccess(Object objectt) {
                                progressDialogDismiss();
                                finish();
                            }

                            @Override
                            public void CallBackFail(SDKCommonDef.ErrorCode erroCode) {
                                progressDialogDismiss();
                                finish();
                            }
                        });
                    } else {
                        progressDialogDismiss();
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed, and tieCamera still runs below.
                    e.printStackTrace();
                }
                // Sent after every successful bind, whatever happened above; both results are
                // ignored.
                CameraHttpClient.tieCamera(token, community_id, build_id, cell_id, addressID, ipcID, ajbpsw, new NHttpResponseHandlerCallBack(ActivityWificonfig.this, new ResponseCallBcak() {
                    @Override
                    public void success(CommonBean bean) {
                    }

                    @Override
                    public void faile() {
                    }
                }));
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode erroCode) {
                // The already-bound error has its own message. Other failures close the dialog,
                // report a failed configuration and leave the activity.
                if (erroCode.equals(SDKCommonDef.ErrorCode.ERR_IPC_ISBIND)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialogDismiss();
                            ToastUtils.showToast(ActivityWificonfig.this, getString(R.string.other_user_band));
                            finish();
                        }
                    });
                } else {
                    // progressDialogDismiss posts itself to the main thread, and the failure toast
                    // goes through the handler.
                    progressDialogDismiss();
                    sendHandleMessage(WIFI_CONFIG_FAIL);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            // Nulling the handler turns the send and remove helpers into no-ops for late SDK
            // callbacks.
            myHandler = null;
        }
        if (mWifiOneKeyConfig != null) {
            mWifiOneKeyConfig.StopConfig(true);
            mWifiOneKeyConfig = null;
        }

    }

    /**
     * Posts the dismissal to the main thread so SDK callbacks can call it from any thread.
     */
    public void progressDialogDismiss() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogManager.getManager().disShow();
            }
        });
    }

    /**
     * Handles every message posted after onCreate, reaching the activity through a weak reference.
     */
    private class ActivityWificonfigMyHandler extends Handler {
        private WeakReference<ActivityWificonfig> mReference;

        public ActivityWificonfigMyHandler(ActivityWificonfig fContext) {
            this.mReference = new WeakReference<ActivityWificonfig>(fContext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected; the message is then dropped.
            final ActivityWificonfig mc = this.mReference.get();
            if (mc != null) {
                switch (msg.what) {
                    case CHANGE_WIFI_CONFIG_FAIL:
                        mc.showToast(mc.getString(R.string.configuration_wifi_fail));
                        mc.finish();
                        break;
                    case CHANGE_WIFI_CONFIG_SUCCESS:
                        mc.showToast(mc.getString(R.string.update_wifi_success));
                        mc.finish();
                        break;
                    case WIFI_CONFIG_FAIL:
                        mc.showToast(mc.getString(R.string.configuration_fail_retry));
                        mc.finish();
                        break;
                    case WIFI_CONFIG_TIMEOUT:
                        mc.showToast(mc.getString(R.string.configuration_timeout));
                        mc.finish();
                        break;
                    // Each check either binds, reports the change, or schedules the next attempt.
                    case STATUS_SEND_WIFI_CONFIG://检测IPC是否在线
                        mc.checkIsOnline();
                        break;
                    case STATUS_READY:
                        mc.mWifiOneKeyConfig.StopConfig();
                        mc.but_connect.setText(R.string.start_configuration_wifi);
                        break;
                    // Shows 80 s, disables the button and posts the first COUNT_DOWN right away.
                    case STSAR_CONFIGIC:
                        mc.but_connect.setText(mc.getString(R.string.configuration) + "(" + 80 + " s)");
                        mc.but_connect.setEnabled(false);
                        mc.sendHandleMessage(COUNT_DOWN);
                        break;
                    case COUNT_DOWN:
                        count--;
                        // From count 80 the button shows 79 down to 0 over 80 messages; the
                        // message that makes count -1 stops the chain.
                        if (count >= 0) {
                            mc.but_connect.setText(mc.getString(R.string.configuration) + " (" + count + " s)");
                            mc.sendHandlerMessageDelay(COUNT_DOWN, 1000);
                        }
                        break;
                }
            }
        }

    }

    /**
     * Sets the camera to UTC+8 with an offset of 28800 s, that is 8 × 3600; the outcome is
     * ignored.
     */
    private void setIpcTime(String ipcID) {
        user.appIPCTimeZone(ipcID, "UTC+8", 28800, new Response() {
            @Override
            public void CallBackSuccess(Object object) {
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode erroCode1) {
            }
        });
    }

    @Override
    public void onResult(WiFiOneKeyConfig.ConfigResult result) {
        switch (result) {
            case Succeed:
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only stops the broadcast; the online check already scheduled by
                        // wifiConnect keeps running.
                        mWifiOneKeyConfig.StopConfig(true);
                    }
                });
                break;
            case SoundConfirm:
                // A sound confirmation stops the broadcast, cancels the pending delayed check and
                // checks online at once.
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        mWifiOneKeyConfig.StopConfig(false);
                        removeHandleMessage(STATUS_SEND_WIFI_CONFIG);
                        checkIsOnline();
                    }
                });
                break;
            // Both failure results end with the same retry message.
            case IPCConnectWiFiFailed:
                sendHandleMessage(WIFI_CONFIG_FAIL);
                break;
            case Failed:
                sendHandleMessage(WIFI_CONFIG_FAIL);
                break;
            case Timeout:
                sendHandleMessage(WIFI_CONFIG_TIMEOUT);
                break;
        }

    }


}
