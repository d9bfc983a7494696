/*
 * Lets a resident call the building elevator up or down through an HTTP request, or open it over
 * Bluetooth Low Energy after a short scan. Opening fetches the building's elevator list from the
 * server, scans for 1500 ms, matches scanned device names against each elevator's Bluetooth id,
 * and shows a menu of elevator names. Picking one connects to a matching device and starts a 15
 * second timeout. Broadcasts from BleProxy then drive a write-and-reply exchange keyed by
 * macAddress until a success or failure dialog is shown. A static timestamp limits up/down calls
 * to one per 30 seconds.
 */
package com.torrovia.doorbellphone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.diywidget.dialog.MenuDialog;
import com.torrovia.doorbellphone.diywidget.dialog.PromptDialog;
import com.torrovia.doorbellphone.diywidget.dialog.SuccessDialog;
import com.torrovia.doorbellphone.model.ElevatorInfo;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetElevatorListBean;
import com.torrovia.doorbellphone.util.CustomDialog;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.alroza.blue.newblueapi.BleProxy;
import com.alroza.blue.newblueapi.d.AccessEntity;
import com.alroza.blue.newblueapi.d.DoorPasswordEntity;
import com.alroza.blue.newblueapi.d.ScriptEntity;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ToastUtils;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvetra.smarthome.R;

import permissions.dispatcher.PermissionRequest;

public class ActivityElevator extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private Button callUpButton;
    private Button callDownButton;
    private Button openButton;
    private Dialog progressDialog;
    private ProgressDialog loadingDialog;
    private BleProxy bleApi;
    private Gson gson;
    private static final String ACTION_DATA_AVAILABLE = ".LeProxy.ACTION_DATA_AVAILABLE";
    private static final String ACTION_GATT_DISCONNECTED = ".LeProxy.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_CONNECTED1 = ".LeProxy.ACTION_GATT_CONNECTED1";
    private static final String ACTION_SCAN_COMPLETE = ".LeProxy.ACTION_COMPLETE";
    private static final String EXTRA_TYPE = ".LeProxy.EXTRA_TYPE";
    private static final String EXTRA_CODE = ".LeProxy.EXTRA_CODE";
    private static final String EXTRA_MESSAGE = ".LeProxy.EXTRA_MESSAGE";
    private static final String EXTRA_ADDRESS = ".LeProxy.EXTRA_ADDRESS";
    private String macAddress;
    /**
     * Handler message id for the connection timeout; it shares ElevatorHandler with STOP_SCAN (0),
     * so the two ids must stay distinct.
     */
    private static final int CONNECT_AWHILE = 1;
    private static final long CONNECT_TIME = 15000;
    private static final long SCAN_TIME = 1500;
    private static final int STOP_SCAN = 0;
    /**
     * Minimum gap in milliseconds between two up/down calls, checked by canCall against
     * lastCallTime.
     */
    private static final long FREQUENTLYCALLTIME = 30000;
    /**
     * Chooses the first write after a GATT connect: 1 sends the user info, 0 sends the password
     * and restarts the timeout. It starts at 1 and the menu sets it to 1 again before each
     * connect.
     */
    private int connectState = 1;
    private BluetoothAdapter bluetoothAdapter;
    private SuccessDialog floorNoticeDialog = null;
    private PromptDialog resultDialog = null;
    /**
     * Scan results keyed by MAC address, mapped to the name seen at first sighting; startScan
     * empties it and showElevatorMenu reads it.
     */
    private Map<String, String> scannedDevices = new HashMap<>();
    /**
     * Device index of the last menu entry whose name matched the chosen text; a connect is only
     * started when it is non-empty.
     */
    private String deviceIndex;
    /**
     * Elevators returned by the server for the current community and building; the open button and
     * the menu builder both rely on it.
     */
    private List<GetElevatorListBean.ListBean> elevatorBeanList;
    private ElevatorHandler handler;
    private CustomDialog layoutDialog;
    /**
     * One entry per matching pair of server elevator and scanned device, rebuilt on each
     * showElevatorMenu call. The menu callback reads it to turn a chosen name back into MAC
     * addresses.
     */
    private List<ElevatorInfo> elevatorList;
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String address = device.getAddress();
            String name = device.getName();

            // Keeps only the first callback per address, since LE scans report the same device
            // many times; a name that shows up only in a later report is never stored.
            if (scannedDevices.containsKey(address)) {
                return;
            }
            LogUtil2.i("ActivityElevator", "deviceAddress-" + address);
            LogUtil2.i("ActivityElevator", "devicegetName-" + device.getName());
            scannedDevices.put(address, name);
        }
    };

    private LoadingDialog awaitingDialog;
    /**
     * Static, so the 30 second call window lasts across new instances of this activity in the same
     * process. Its initial 0 lets the first call through.
     */
    private static long lastCallTime;

    private void initView() {
        backButton = findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        callUpButton = findViewById(R.id.btn_call_up);
        callUpButton.setOnClickListener(this);
        callDownButton = findViewById(R.id.btn_call_down);
        callDownButton.setOnClickListener(this);
        openButton = findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        TextView elevatorBottomTextView = findViewById(R.id.tv_elevator_bottom);
        // The title shows the floor from getFloor, which is capped at 56.
        elevatorBottomTextView.setText(String.format(getResources().getString(R.string.call_elevator_title), getFloor()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // loadElevatorList sets this list to an empty one before its request, so until the
                // server answers this branch shows the no-device toast.
                if (elevatorBeanList.size() != 0) {
                    startScan();
                    // This dialog stays up until showElevatorMenu dismisses it when the scan timer
                    // fires.
                    awaitingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.awaiting)).show();
                    // Lets the scan run for 1500 ms. Message STOP_SCAN (0) then stops it and
                    // builds the elevator menu from whatever was found.
                    scheduleTimeout(STOP_SCAN, SCAN_TIME);
                } else {
                    showToast(getResources().getString(R.string.open_elevator_nodevice));
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_call_up:
                callFloor("up");
                break;
            case R.id.btn_call_down:
                callFloor("down");
                break;
        }

    }

    private void callFloor(String upOrDown) {
        if (canCall()) {
            // Token, building id and cell id come from stored preferences; the direction is "up"
            // or "down" from the caller.
            confirmCall(readPreference("token"), readPreference("build_id"), readPreference("cell_id"), upOrDown);
        } else {
            ToastUtils2.showToast(getString(R.string.frequently_await));
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator);
        // Location permission is asked first because Android requires it for BLE scanning; the
        // dispatcher calls back the rationale and denial handlers below.
        ElevatorPermissionsDispatcher.requestLocationWithCheck(this);
        gson = new Gson();
        handler = new ElevatorHandler(this);
        elevatorList = new ArrayList<>();
        initView();
        BleProxy.init(this);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Turns the radio on if it is off, since the scan and the connect both go through this
        // adapter.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        bleApi = BleProxy.getInstance();
        // The receiver is registered before any connect can start, so no GATT broadcast for the
        // chosen device is missed.
        registerGattReceiver();
        loadElevatorList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending scan-stop and timeout messages are removed first, so none of them runs dialogs
        // on a finished activity.
        handler.removeCallbacksAndMessages(null);
        bluetoothAdapter.stopLeScan(leScanCallback);
        disconnectAndHide();
        dismissDialogs();
        BleProxy.release(this);
        // Unregisters with the same LocalBroadcastManager instance used in registerGattReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver);
    }

    private void stopScan() {
        // The scan is stopped before the menu is built, so the callback no longer adds to
        // scannedDevices while it is being read.
        bluetoothAdapter.stopLeScan(leScanCallback);
        showElevatorMenu();
    }

    public void hideProgressDialog() {
        if (isProgressing())
            progressDialog.dismiss();

    }

    public boolean isProgressing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    private void disconnectBle() {
        // Does nothing until a menu choice has set macAddress.
        if (macAddress != null && macAddress.length() != 0) {
            bleApi.disconnect(macAddress);
        }
    }

    private void dismissDialogs() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (awaitingDialog != null && awaitingDialog.isShowing()) {
            awaitingDialog.dismiss();
            awaitingDialog = null;
        }
        if (floorNoticeDialog != null && floorNoticeDialog.isShowing()) {
            floorNoticeDialog.dismiss();
            floorNoticeDialog = null;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }

    }

    private void disconnectAndHide() {
        disconnectBle();
        hideProgressDialog();
    }

    private void loadElevatorList() {
        awaitingDialog = LoadingDialog.with(this).loadingDescText(getString(R.string.awaiting)).show();
        // Replaced by a fresh empty list before the request. If the request fails the list stays
        // empty, and the open button only shows a toast.
        elevatorBeanList = new ArrayList<>();
        elevatorBeanList.clear();
        String token = readPreference("token");
        String communityId = readPreference("community_id");
        String buildId = readPreference("build_id");
        nHttpClient.getElevatorList(token, communityId, buildId, new NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
            @Override
            public void faile() {
                if (awaitingDialog != null && awaitingDialog.isShowing()) {
                    awaitingDialog.dismiss();
                }
            }

            @Override
            public void success(CommonBean baseBean) {
                GetElevatorListBean getElevatorListBean = (GetElevatorListBean) baseBean;
                // Overwrites the empty list with the server's list; the loading dialog is
                // dismissed on both outcomes.
                elevatorBeanList = getElevatorListBean.getList();
                if (awaitingDialog != null && awaitingDialog.isShowing()) {
                    awaitingDialog.dismiss();
                }
            }
        }));
    }

    private boolean canCall() {
        // Example: a confirmed call at time t sets lastCallTime = t. A second attempt at t + 20000
        // gives 20000, which is not above 30000, so it is rejected; at t + 31000 it passes.
        long callInterval = System.currentTimeMillis() - ActivityElevator.lastCallTime;
        return callInterval > FREQUENTLYCALLTIME;
    }

    private String getFloor() {
        String cellNum = readPreference("cell_num");
        String floor;
        if (cellNum != null && cellNum.length() != 0) {
            // The floor is the first two characters of cell_num, capped at 56. Example: "0812"
            // gives "08", and "6003" gives "60", which parses to 60 > 56 and becomes "56". A null
            // or empty cell_num is returned as is.
            floor = cellNum.substring(0, 2);
            if (Integer.parseInt(floor) > 56) {
                floor = "56";
            }
        } else {
            floor = cellNum;
        }
        return floor;
    }

    private void sendUserInfo() {
        String phoneNum = readPreference("loginphone");
        DoorPasswordEntity doorPasswordEntity = new DoorPasswordEntity();
        // Builds the user-info payload from fixed field values, the capped floor and the login
        // phone as user id, then writes it as JSON to the selected device. The third argument is
        // passed to newWrite as given.
        doorPasswordEntity.setBPsw("");
        doorPasswordEntity.setCellPsw("111111111111");
        doorPasswordEntity.setDoorType("02");
        doorPasswordEntity.setFloor(getFloor());
        doorPasswordEntity.setUserId(phoneNum);
        String data = gson.toJson(doorPasswordEntity);
        LogUtil2.i("ActivityElevator", "data-" + macAddress);
        LogUtil2.i("ActivityElevator", "data-" + data);
        bleApi.newWrite(macAddress, data, 102400);
    }

    private void showOpenFailed() {
        // Red failure dialog; its button closes every dialog tracked by dismissDialogs.
        resultDialog = PromptDialog.with(ActivityElevator.this).setBtnText(getResources().getString(R.string.open_elevator_failed_bottom)).setColor(getResources().getColor(com.garleno.zzwcamear.R.color.red_normal)).setContent(getString(R.string.open_elevator_failed_title)).onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogs();
            }
        }).show();
    }

    private void showOpenSuccess() {
        // Shown when the HTTP up/down call succeeds, with the floor put into the notification
        // text.
        String message = String.format(getResources().getString(R.string.open_elevator_success_notification), getFloor());
        resultDialog = PromptDialog.with(ActivityElevator.this).setBtnText(getResources().getString(R.string.open_elevator_success_notificationbottom)).setColor(getResources().getColor(R.color.blue_click)).setContent(message).onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
            }
        }).show();
    }

    // Reacts to connection and response broadcasts sent by the BLE proxy for the selected elevator
    private BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before the switch on the action string.
            if (TextUtils.isEmpty(intent.getAction()))
                return;
            String action = intent.getAction();
            switch (action) {
                case ACTION_DATA_AVAILABLE:
                    String code = intent.getStringExtra(EXTRA_CODE);
                    String type = intent.getStringExtra(EXTRA_TYPE);
                    String msg = intent.getStringExtra(EXTRA_MESSAGE);
                    String mac = intent.getStringExtra(EXTRA_ADDRESS);
                    // Only replies from the device chosen in the menu are handled; broadcasts
                    // about any other address are ignored.
                    if (TextUtils.isEmpty(mac) || !mac.equals(macAddress))
                        return;
                    Log.e("MainActivity", " ACTION_DATA_AVAILABLE  msg = " + msg);
                    Log.e("MainActivity", " ACTION_DATA_AVAILABLE  code = " + code);
                    Log.e("MainActivity", " ACTION_DATA_AVAILABLE  type = " + type);
                    // Each reply decides the next step. Code "0" branches on the type label: the
                    // first label sends the device's message back through sendPrivateKey, the
                    // second sends the user info, and the third ends in success. Any other label,
                    // code "1" or an unknown code ends in failure, and code "7" resends the
                    // password.
                    switch (code) {
                        case "0":
                            switch (type) {
                                case "设置时间和密码":
                                    sendPrivateKey(msg);
                                    break;
                                case "设置密码和时间后":
                                    sendUserInfo();
                                    break;
                                case "开梯":
                                    // The pending 15 second timeout is cancelled before the result
                                    // is shown, so onConnectTimeout cannot show a second, failure
                                    // dialog later.
                                    if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                                        handler.removeMessages(CONNECT_AWHILE);
                                    }

                                    showCallSuccess();

                                    // Each final outcome disconnects the device and hides the
                                    // progress dialog, which ends the exchange.
                                    disconnectAndHide();
                                    break;
                                default:
                                    if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                                        handler.removeMessages(CONNECT_AWHILE);
                                    }

                                    showOpenFailed();

                                    disconnectAndHide();
                                    break;
                            }
                            break;
                        case "1":
                            if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                                handler.removeMessages(CONNECT_AWHILE);
                            }

                            showOpenFailed();

                            disconnectAndHide();
                            break;
                        case "7":
                            // Unlike the final branches, this resends the password and leaves the
                            // running timeout in place.
                            sendPassword();
                            break;
                        default:
                            if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                                handler.removeMessages(CONNECT_AWHILE);
                            }
                            showOpenFailed();

                            disconnectAndHide();
                            break;
                    }
                    break;
                case ACTION_GATT_CONNECTED1:
                    String mac1 = intent.getStringExtra(EXTRA_ADDRESS);
                    // Same address check as for data replies.
                    if (TextUtils.isEmpty(mac1) || !mac1.equals(macAddress))
                        return;
                    Log.e("ActivityElevator", " ACTION_GATT_CONNECTED  mac = " + mac1);
                    // The shared ProgressDialog gets new text here; it is the same object shown
                    // when the connect started.
                    showProgressDialog(getResources().getString(R.string.open_elevator_loading));
                    switch (connectState) {
                        case 0:
                            // The old timeout is removed first because scheduleTimeout skips a
                            // message id that is already queued; this restarts the full 15
                            // seconds.
                            if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                                handler.removeMessages(CONNECT_AWHILE);
                            }
                            scheduleTimeout(CONNECT_AWHILE, CONNECT_TIME);
                            sendPassword();
                            break;
                        case 1:
                            // With connectState 1 the exchange starts by sending the user info,
                            // and the timeout from the menu keeps running.
                            sendUserInfo();
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * Tracked so dismissDialogs can close the confirm dialog from either of its buttons or from
     * onDestroy.
     */
    private ConfirmDialog2 confirmDialog = null;

    private void confirmCall(String token, String buildId, String cellId, String direction) {
        confirmDialog = ConfirmDialog2.with(this).setContent(getString(R.string.is_call_elevator)).setLeftText(getString(R.string.cancel)).setRightText(getString(R.string.button_ok)).onLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
            }
        }).onRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timestamp is set on confirm, before the request runs, so a failed call also
                // blocks new calls for 30 seconds.
                ActivityElevator.lastCallTime = System.currentTimeMillis();
                dismissDialogs();
                // This loading dialog is local and not known to dismissDialogs; only the two
                // request callbacks close it.
                final LoadingDialog loadingDialog = LoadingDialog.with(ActivityElevator.this).loadingDescText(getString(R.string.awaiting)).show();

                nHttpClient.elevatorControl(token, buildId, cellId, direction, new NHttpResponseHandlerCallBack(ActivityElevator.this, new HttpResultCallback() {
                    @Override
                    public void faile() {
                        ToastUtils2.showToast(getString(R.string.call_elevator_fail));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(CommonBean baseBean) {
                        // The success dialog is shown before the loading dialog is dismissed; both
                        // end up visible only briefly together.
                        showOpenSuccess();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }));
            }
        }).show();
    }

    private void registerGattReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SCAN_COMPLETE);
        filter.addAction(ACTION_GATT_CONNECTED1);
        filter.addAction(ACTION_DATA_AVAILABLE);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        // A local broadcast registration only receives intents sent through LocalBroadcastManager
        // in this process, which is how the BLE proxy reports here.
        LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, filter);
    }

    private void startScan() {
        // Clearing first means the menu only offers devices seen during this scan.
        scannedDevices.clear();
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    // Message 0 ends the BLE scan, message 1 reports a connection timeout
    private static class ElevatorHandler extends Handler {
        private WeakReference<ActivityElevator> elevatorRef;

        public ElevatorHandler(ActivityElevator elevator) {
            this.elevatorRef = new WeakReference<>(elevator);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ActivityElevator elevator = elevatorRef.get();
            if (elevator == null) {
                return;
            }

            switch (msg.what) {
                case CONNECT_AWHILE:
                    elevator.onConnectTimeout();
                    break;
                case STOP_SCAN:
                    elevator.stopScan();
                    break;
            }
        }
    }

    /**
     * Runs 15 seconds after the last restart of the timeout if no final reply arrived: it hides
     * the progress dialog, drops the connection and shows the failure dialog.
     */
    private void onConnectTimeout() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        disconnectBle();

        showOpenFailed();
    }

    /**
     * Called only from stopScan, once the 1500 ms scan window ends. It dismisses the scan dialog
     * and shows the failure dialog if nothing was scanned, nothing matched or the server list is
     * empty.
     */
    private void showElevatorMenu() {
        elevatorList.clear();
        int size = scannedDevices.size();
        int j;
        if (awaitingDialog != null && awaitingDialog.isShowing()) {
            awaitingDialog.dismiss();
        }
        if (size == 0 || elevatorBeanList.size() == 0) {
            if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                handler.removeMessages(CONNECT_AWHILE);
            }
            showOpenFailed();
        } else {
            LogUtil2.i("ActivityElevator", "eleList" + elevatorBeanList);
            LogUtil2.i("ActivityElevator", "mBleDevice" + scannedDevices);
            if (elevatorBeanList.size() != 0 && !(scannedDevices.size() == 0 && scannedDevices == null)) {
                for (j = 0; j < elevatorBeanList.size(); j++) {
                    // Every pair of server elevator and scanned device is tested, so one device
                    // matched by two elevators yields two entries.
                    for (Map.Entry<String, String> entry : scannedDevices.entrySet()) {
                        String key = entry.getKey();
                        String deviceName = entry.getValue();
                        String bluetoothId = elevatorBeanList.get(j).getBluetoothId();
                        // Nameless devices are skipped, and a match is a substring test. Example:
                        // bluetoothId "A1" matches a device named "ELV-A1-03", giving an entry
                        // with that elevator's name, the device MAC and its device index.
                        if (!TextUtils.isEmpty(deviceName) && deviceName.contains(bluetoothId)) {
                            ElevatorInfo info = new ElevatorInfo(elevatorBeanList.get(j).getName(), key, elevatorBeanList.get(j).getDeviceIndex());
                            elevatorList.add(info);
                        }
                    }
                }
            }

            List<String> strings = new ArrayList<>();
            strings.clear();
            // No matching pair: any pending timeout is cleared and the failure dialog is shown
            // instead of an empty menu.
            if (elevatorList.size() == 0) {
                if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                    handler.removeMessages(CONNECT_AWHILE);
                }
                showOpenFailed();
            } else {
                for (j = 0; j < elevatorList.size(); j++) {
                    LogUtil2.i("ActivityElevator", "strings" + elevatorList.get(j).getName());
                    // Menu texts are made unique while keeping first-seen order. Example: names
                    // "Lift 1", "Lift 1", "Lift 2" give the menu ["Lift 1", "Lift 2"].
                    if (strings.contains(elevatorList.get(j).getName())) {
                        continue;
                    }
                    strings.add(elevatorList.get(j).getName());
                }
                LogUtil2.i("ActivityElevator", "strings" + strings);
                // The menu shows only names; the click handler maps the chosen text back to
                // elevatorList, so the index argument is not used.
                MenuDialog.with(this).setTitle("").setItemBackgroundDrawable(R.drawable.btn_login_selector_normal).setItemTextColor(Color.WHITE).menuTextAlign(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).menuClickListener(new MenuDialog.MenuClickListener() {
                    @Override
                    public void onMenuItemClick(String menu, int index, MenuDialog dialog) {
                        List<String> macLists = new ArrayList<>();
                        int k;
                        // Collects the MAC of every entry whose name equals the chosen menu
                        // text. deviceIndex ends up as that of the last match.
                        for (k = 0; k < elevatorList.size(); k++) {
                            if (menu.equals(elevatorList.get(k).getName())) {
                                macLists.add(elevatorList.get(k).getMac());
                                deviceIndex = elevatorList.get(k).getDeviceIndex();
                            }
                        }
                        int randomIndex;
                        // With several devices sharing the chosen name, one is picked at random.
                        // Example: with 3 MACs, Math.random() * 3 truncates to 0, 1 or 2.
                        if (macLists.size() > 1) {
                            randomIndex = (int) (Math.random() * macLists.size());
                            macAddress = macLists.get(randomIndex);
                        } else {
                            // At least one MAC is present, since each menu text came from an entry
                            // in elevatorList.
                            macAddress = macLists.get(0);
                        }
                        LogUtil2.i("ActivityElevator", "connectingMac" + macAddress);
                        LogUtil2.i("ActivityElevator", "connectElevatorIndex" + deviceIndex);
                        // Both a MAC and a device index are needed to connect; otherwise only the
                        // menu closes.
                        if (!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(deviceIndex)) {
                            bleApi.connect(macAddress, true);
                            // The state is set to 1 and the 15 second timeout is restarted before
                            // any GATT broadcast can arrive.
                            connectState = 1;
                            if (handler != null && handler.hasMessages(CONNECT_AWHILE)) {
                                handler.removeMessages(CONNECT_AWHILE);
                            }
                            scheduleTimeout(CONNECT_AWHILE, CONNECT_TIME);
                            showProgressDialog(getResources().getString(R.string.open_elevator_Operating));

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick2Close() {

                    }
                }).datas(strings).show();
            }
        }

    }

    /**
     * Wraps the message text from the device's reply in a ScriptEntity and writes it back as JSON
     * to the selected MAC.
     */
    private void sendPrivateKey(String data) {
        ScriptEntity entity = new ScriptEntity();
        entity.setPrivateScriteStr(data);
        String privateScript = gson.toJson(entity);
        bleApi.newWrite(macAddress, privateScript, 101700);
    }

    /**
     * Writes a fixed access entity as JSON to the selected MAC; it is sent after a connect with
     * connectState 0 and on reply code "7".
     */
    private void sendPassword() {
        AccessEntity entity = new AccessEntity();
        entity.setPsw("111111111111");
        String privateScript = gson.toJson(entity);
        bleApi.newWrite(macAddress, privateScript, 101600);
    }

    /**
     * Reuses one ProgressDialog for the activity's lifetime and only changes its message, so
     * progressDialog and loadingDialog refer to the same object after the first show.
     */
    protected Dialog createProgressDialog(Context context, String progressStr) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }
        // An empty text falls back to the default loading text; a null text is passed through to
        // setMessage.
        if ("".equals(progressStr)) {
            progressStr = getResources().getString(R.string.open_elevator_loading);
        }

        loadingDialog.setMessage(progressStr);
        return loadingDialog;
    }

    public void showProgressDialog(String msgInfo) {
        // Stores the dialog so hideProgressDialog and onConnectTimeout can dismiss it later.
        progressDialog = createProgressDialog(this, msgInfo);
        if (progressDialog == null)
            return;
        progressDialog.show();
    }

    /**
     * Does nothing if a message with the same id is already queued, so callers that want a fresh
     * delay remove the old message first.
     */
    private void scheduleTimeout(int msgFlag, long delayMillis) {
        if (handler != null && !handler.hasMessages(msgFlag)) {
            handler.sendEmptyMessageDelayed(msgFlag, delayMillis);
        }
    }

    private void showCallSuccess() {
        // The success dialog's content is only the floor string from getFloor.
        floorNoticeDialog = SuccessDialog.with(ActivityElevator.this).setBtnText(getResources().getString(R.string.button_ok)).setContent(getFloor()).onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
            }
        }).show();
    }

    public void onLocationGranted() {

    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to ElevatorPermissionsDispatcher, which runs the matching location
        // callback in this activity.
        ElevatorPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    public void onShowRationaleLocation(final PermissionRequest request) {
        // The rationale dialog is built once and shown again on later calls; its buttons let the
        // pending permission request go on or cancel it.
        if (layoutDialog == null) {
            layoutDialog = new CustomDialog(this);
            View images_customdialog = layoutDialog.createView(R.layout.layout_my_dialog2);
            TextView Text_Title = (TextView) images_customdialog.findViewById(R.id.tv_title);
            TextView tv_cancel = (TextView) images_customdialog.findViewById(R.id.tv_cancel);
            TextView tv_line = (TextView) images_customdialog.findViewById(R.id.tv_line);
            TextView tv_ok = (TextView) images_customdialog.findViewById(R.id.tv_ok);
            tv_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            Text_Title.setText(R.string.ShowRationale_LOCATION);
            tv_ok.setText(com.garleno.zzwcamear.R.string.next);
            tv_cancel.setText(R.string.cancel);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    request.proceed();
                    layoutDialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    request.cancel();
                    layoutDialog.dismiss();
                }
            });
        }
        layoutDialog.show();

    }

    /**
     * Both the never-ask-again and the denied cases show the same location-denied toast.
     */
    public void onNeverAskAgainLocation() {
        ToastUtils.showToast(getString(R.string.PermissionDenied_LOCATION));
    }

    public void onPermissionDeniedLocation() {
        ToastUtils.showToast(getString(R.string.PermissionDenied_LOCATION));
    }

}
