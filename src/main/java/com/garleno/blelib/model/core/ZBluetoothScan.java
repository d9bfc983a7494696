/*
 * Keeps one lazily created instance holding the application context, BluetoothManager and adapter,
 * and starts or stops legacy LE scans through them. init must run first, because on Android 4.3
 * and above each scan start calls checkInit, which throws NotInitException when setup is missing.
 * A scan start runs on a cached thread pool, waits for the adapter to be enabled, then starts
 * scanning and sets state to SCAN_PROCESS. If the adapter stays off, it tells a PeriodScanCallback
 * instead. initServer separately opens a GATT server and hands it to a MockServerCallBack to set
 * up services.
 */
package com.garleno.blelib.model.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.garleno.blelib.exception.NotInitException;
import com.garleno.blelib.model.State;
import com.garleno.blelib.model.bleserver.MockServerCallBack;
import com.garleno.blelib.util.ToastUtils;
import com.garleno.blelib.util.thread.MyCacheThreadPoolUtils;

import java.util.Arrays;
import java.util.UUID;

/**
 * Bluetooth scanner wrapper around the {@link android.bluetooth.BluetoothAdapter BluetoothAdapter} LE scan API.
 */
class ZBluetoothScan {

    private static final String TAG = "ZBluetooth";

    private static ZBluetoothScan ourInstance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;


    /**
     * Starts as DISCONNECT and becomes SCAN_PROCESS after a scan starts successfully. stopLeScan
     * does not change it, so only setState moves it back.
     */
    private State state = State.DISCONNECT;

    /**
     * Created together with the instance, then passed both to openGattServer and to setupServices,
     * so one object serves as both the server callback and the service builder.
     */
    private MockServerCallBack mMockServerCallBack = new MockServerCallBack();
    private BluetoothGattServer mGattServer;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    private ZBluetoothScan() {
        Log.d(TAG, "new ZBluetoothScan");
    }


    // 检测蓝牙是否开启，未开启时尝试打开并重试
    private boolean checkBlue(int i) {
        // Blocks the thread for about one second per retry. With i = 10 the method runs for i = 10
        // down to 0, which is 11 enable requests and 11 sleeps, roughly 11 seconds, before it
        // returns false. An interruption is only printed and the retries go on.
        if (bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            bluetoothAdapter.enable();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i > 0) {
                return checkBlue(i - 1);
            } else {
                return false;
            }
        }
    }

    private void checkInit() {
        // A null context means init has not run. Null manager or adapter means init ran but the
        // system gave no Bluetooth service or adapter.
        if (context == null) {
            throw new NotInitException("is init scan config?");
        }
        if (bluetoothManager == null || bluetoothAdapter == null) {
            throw new NotInitException(NotInitException.BluetoothManagerOrAdapterNull, "bluetooth may be bad ");
        }
    }

    public static ZBluetoothScan getInstance() {
        // Creates the instance on the first call and returns that same object afterwards.
        if (ourInstance == null) {
            ourInstance = new ZBluetoothScan();
        }
        return ourInstance;
    }

    // 状态
    public State getState() {
        return state;
    }

    public void init(Context context) {
        Log.d(TAG, "init scan ble context");
        // Only the first call with a null context does any work. Because the context is stored
        // before the manager lookup, a null manager is not looked up again on later init calls.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            // 获取蓝牙管理器
            bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "无蓝牙");
                return;
            }
            // 获取蓝牙可管理服务
            bluetoothAdapter = bluetoothManager.getAdapter();
            Log.d(TAG, "init scan ble context finish !");

        }
    }


    // 初始化连接服务
    public void initServer() {
        // JELLY_BEAN_MR2 is API 18, where openGattServer first exists. Below it only a toast is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//Android4.3
            if (bluetoothManager != null) {
                mGattServer = bluetoothManager.openGattServer(context, mMockServerCallBack);
                if (mGattServer == null) {
                    ToastUtils.showToast("初始化服务失败");
                    return;
                }
                // If setupServices is interrupted, the exception is printed and the opened server
                // is kept.
                try {
                    mMockServerCallBack.setupServices(context, mGattServer);
                    Log.d(TAG, "初始化连接服务");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showToast("当前系统不支持BLE连接服务");
        }
    }

    public ZBluetoothScan setState(State state) {
        this.state = state;
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * 开始扫描蓝牙
     */
    public void startLeScan(final BluetoothAdapter.LeScanCallback leScanCallback) {
        Log.d(TAG, "startLeScan: no suid");
        Log.d(TAG, "开启蓝牙扫描10");
        //开始前关闭才可开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//Android4.3
            // Runs on the caller's thread, so a NotInitException reaches the caller before any
            // background work is queued.
            checkInit();
        }
        MyCacheThreadPoolUtils.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Stops any scan already registered with this callback before starting, so
                // repeated calls with the same callback restart the scan.
                stopLeScan(leScanCallback);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//Android4.3
                    if (bluetoothAdapter != null) {
                        // Runs here on the pool thread because checkBlue can sleep for about 11
                        // seconds.
                        if (checkBlue(10)) {
                            Log.d(TAG, "开启扫描");
                            bluetoothAdapter.startLeScan(leScanCallback);
                            state = State.SCAN_PROCESS;
                        } else {
                            // Only PeriodScanCallback implementations hear about the failure;
                            // other callbacks get no signal beyond the log.
                            if (leScanCallback instanceof PeriodScanCallback) {
                                ((PeriodScanCallback) leScanCallback).onLocalOpenTimeout();
                            }
                            Log.d(TAG, "本地蓝牙打开失败");
                        }
                    } else {
                        Log.d(TAG, "ble adapter is null default");
                    }
                } else {
                    ToastUtils.showToast("版本过低,不支持该功能");
                }
            }
        });
    }

    /**
     * 停止扫描蓝牙
     */
    public void stopLeScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        // Runs directly on the caller's thread without checkInit. If the adapter is null it does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//Android4.3
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        } else {
            ToastUtils.showToast("版本过低,不支持该功能");
        }
    }


    /**
     * @param serviceUUID    蓝牙服务Uuid 过滤列表 为null 时表示 不过滤
     * @param leScanCallback 扫描监听
     */
    public void startLeScan(final UUID[] serviceUUID, final BluetoothAdapter.LeScanCallback leScanCallback) {
        Log.d(TAG, "开启蓝牙扫描11");
        Log.d(TAG, "startLeScan:" + Arrays.toString(serviceUUID));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//Android4.3
            checkInit();
        }
        MyCacheThreadPoolUtils.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//Android4.3
                    if (bluetoothAdapter != null) {
                        if (checkBlue(10)) {
                            Log.d(TAG, "开启扫描");
                            // The adapter reports only devices that advertise the listed service
                            // UUIDs, or every device when serviceUUID is null.
                            bluetoothAdapter.startLeScan(serviceUUID, leScanCallback);
                            state = State.SCAN_PROCESS;
                        } else {
                            if (leScanCallback instanceof PeriodScanCallback) {
                                ((PeriodScanCallback) leScanCallback).onLocalOpenTimeout();
                            }
                            Log.d(TAG, "本地蓝牙打开失败");
                        }
                    } else {
                        Log.d(TAG, "ble adapter is null");
                    }
                } else {
                    ToastUtils.showToast("版本过低,不支持该功能");
                }
            }
        });
    }


}
