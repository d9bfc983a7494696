/*
 * A lazily created singleton that runs BLE scans when a client asks over a Messenger and sends
 * parsed advertising records back. MessengerHandler handles start requests: it stores msg.replyTo
 * as the reply target, picks a resolver and starts a scan. The scan callback pushes found devices
 * into a bounded queue, and a worker thread takes them, resolves them and sends the results to the
 * reply target. Clients reach the handler through getIBinder. destroy stops the scan and the
 * worker and clears the handler, after which getIBinder returns null.
 */
package com.garleno.blelib.service;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.garleno.blelib.bean.AdRecordBean;
import com.garleno.blelib.bean.IbeaconAdRecordBean;
import com.garleno.blelib.bean.ScanServicerUUID;
import com.garleno.blelib.exception.NotInitException;
import com.garleno.blelib.logging.LogUtilBLE;
import com.garleno.blelib.model.core.OperationManager;
import com.garleno.blelib.model.core.PeriodScanCallback;
import com.garleno.blelib.model.core.ZZWBLEManager;
import com.garleno.blelib.model.resolver.AbsScanRecordResolver;
import com.garleno.blelib.model.resolver.FakeScanRecordResolver;
import com.garleno.blelib.model.resolver.NormalScanRecordResolver;
import com.garleno.blelib.util.BleUseful;
import com.garleno.blelib.util.BluetoothLeDevice;
import com.garleno.blelib.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint("RestrictedApi")
public class BLELibScanTool {
    private static final String TAG = "BLELibScanTool";
    public static final String MESSAGE_KEY = "msg";

    private static final int DELAY_RESOLVE = 101;
    /**
     * Wraps handler. Its binder is what getIBinder hands to clients.
     */
    private Messenger messenger;
    /**
     * The client's reply target, overwritten by every start request. While it is null, resolved
     * records are logged and dropped.
     */
    private Messenger sMessenger;
    private MessengerHandler handler;

    /**
     * Replaced on every start request: FakeScanRecordResolver for fake scans,
     * NormalScanRecordResolver otherwise.
     */
    private AbsScanRecordResolver absScanRecordResolver;

    private Thread dealThread;


    private BLELibScanTool() {
        initHandlerAndMessenger();
    }

    private static BLELibScanTool instance = null;

    /**
     * The first call runs the constructor, and its Handler binds to the Looper of the calling
     * thread, so that thread must have one.
     */
    public static BLELibScanTool getI() {
        if (instance == null) {
            instance = new BLELibScanTool();
        }
        return instance;
    }

    /**
     * Runs on the scan's callback thread and only enqueues. With the queue full (10 items), offer
     * returns false at once and the device is dropped instead of blocking the scan.
     */
    private PeriodScanCallback leScanCallback = new PeriodScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            if (bluetoothLeDevice != null) {
                devicesQueue.offer(bluetoothLeDevice);
            }
        }

        @Override
        public void onLocalOpenTimeout() {
            Log.w(TAG, "onLocalOpenTimeout: ");
        }

        @Override
        public void scanTimeout() {

        }
    };

    private ArrayBlockingQueue<BluetoothLeDevice> devicesQueue = new ArrayBlockingQueue<>(10);

    /**
     * Guards against a second worker thread. It is set by startDealData and cleared by stopDeal.
     */
    private boolean dealing = false;

    private void initHandlerAndMessenger() {
        handler = new MessengerHandler(this);
        messenger = new Messenger(handler);
    }

    @SuppressLint("RestrictedApi")
    private void startDealData() {
        // A new start request while a worker is running reuses that worker; only the resolver and
        // the scan are renewed.
        if (dealing) return;
        dealing = true;
        dealThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (dealing) {
                    BluetoothLeDevice device;
                    try {
                        // Blocks until a device arrives. stopDeal's interrupt makes take throw
                        // InterruptedException, which is caught; the loop then sees dealing false
                        // and ends.
                        device = devicesQueue.take();
                        if (device == null) {
                            return;
                        }
                        // Keeps roughly half the traffic. For example, a time whose last four
                        // digits are 0400 gives 400 < 1000 and the device is dropped, while 1500
                        // gives 1500 and it is resolved.
                        if (System.currentTimeMillis() % 2000L < 1000L) {
                            //每2秒中的前1秒取出的数据直接丢弃
                            continue;
                        }
                        boolean resolved = resolveRecord(device);
                        if (resolved) {
                            // The raw scan record is logged as hex only for devices that produced
                            // a message.
                            LogUtilBLE.i(TAG, "record:" + BleUseful.Bytes2HexString(device.getScanRecord()));
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dealThread.start();
    }

    /**
     * iBeacon is tried first, a normal record only when that fails; RECEIVE_SCAN_BLE_IBEACON_ACTION
     * carries the iBeacon bean, RECEIVE_SCAN_BLE_NORMAL_ACTION the normal one, both under MESSAGE_KEY. Returns true only when a message was
     * handed to sendMessageToClient.
     */
    private boolean resolveRecord(BluetoothLeDevice leDevice) {
        //先找ibeacon广播包，若没找到则找普通蓝牙广播数据
        IbeaconAdRecordBean ibeaconAdRecordBean = absScanRecordResolver.praseIbeaconAdrecord(leDevice);
        if (ibeaconAdRecordBean != null) {
            Message message = Message.obtain(null, ZZWBLEManager.RECEIVE_SCAN_BLE_IBEACON_ACTION);
            Bundle data = new Bundle();
            data.putParcelable(MESSAGE_KEY, ibeaconAdRecordBean);
            message.setData(data);
            sendMessageToClient(message);
            Log.e(TAG, "ble data:" + ibeaconAdRecordBean.getName());
            return true;
        } else {
            AdRecordBean adRecordBean = absScanRecordResolver.praseNormalAdrecord(leDevice);
            if (adRecordBean != null) {
                Message message = Message.obtain(null, ZZWBLEManager.RECEIVE_SCAN_BLE_NORMAL_ACTION);
                Bundle data = new Bundle();
                data.putParcelable(MESSAGE_KEY, adRecordBean);
                message.setData(data);
                sendMessageToClient(message);
                Log.e(TAG, "ble1 data:" + adRecordBean.getMac());
                return true;
            }
        }
        return false;
    }

    /**
     * Called on the worker thread. A RemoteException, such as when the client's process has died,
     * shows a toast and stops scanning.
     */
    private void sendMessageToClient(Message msg) {
        if (sMessenger != null) {
            try {
                sMessenger.send(msg);
                Log.e(TAG, "ble send message success ！");
            } catch (RemoteException e) {
                Log.e(TAG, "ble send message fail ！");
                ToastUtils.showToast("发送消息回复失败");
                // Runs on the worker thread itself: stopDeal clears dealing and interrupts this
                // thread, so the loop exits after the current device.
                stopScan();
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "message target is null");
        }
    }


    /**
     * 开始搜索
     */
    @SuppressLint("RestrictedApi")
    private void startFokeScan(ScanServicerUUID serviceUuids) {
        // Passes a null filter to startLeScan so every device is reported. The requested UUIDs go
        // to the resolver instead.
        Log.d(TAG, "uuids:" + serviceUuids);
        Log.d(TAG, "开启蓝牙扫描6");
        // The worker and resolver are set up before the scan starts, so devices found by the scan
        // are resolved by the new resolver.
        startDealData();
        initAbsScanRecordResolver(true);
        absScanRecordResolver.initScanUUids(serviceUuids);
        //开始扫描蓝牙
        try {
            OperationManager.getIOperationScan().startLeScan(null, leScanCallback);
        } catch (NotInitException e) {
            // A failure to start is only logged. The worker started above keeps waiting on the
            // empty queue.
            if (e.getError() == NotInitException.BluetoothManagerOrAdapterNull) {
                Log.e(TAG, "bluetooth error");
            }
            Log.e(TAG, "open scan error :" + e);
        }
    }

    /**
     * 开始搜索-普通广播包
     */
    @SuppressLint("RestrictedApi")
    private void startScan(ScanServicerUUID serviceUuids) {
        Log.d(TAG, "开启蓝牙扫描7");
        Log.d(TAG, "uuids:" + serviceUuids);
        startDealData();
        initAbsScanRecordResolver(false);
        //开始扫描蓝牙
        try {
            // A null request means an unfiltered scan; otherwise the platform filters by the given
            // UUIDs.
            OperationManager.getIOperationScan().startLeScan(serviceUuids != null ? serviceUuids.getUuids() : null, leScanCallback);
        } catch (NotInitException e) {
            if (e.getError() == NotInitException.BluetoothManagerOrAdapterNull) {
                Log.e(TAG, "bluetooth error");
            }
            Log.e(TAG, "open scan error :" + e);
        }
    }


    private void stopDeal() {
        // Cleared before the interrupt so the woken loop exits instead of waiting again. Devices
        // left in the queue stay there for the next start.
        dealing = false;
        try {
            if (dealThread != null) {
                dealThread.interrupt();
                dealThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopScan() {
        // Below JELLY_BEAN_MR2 neither the scan nor the worker is stopped here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //停止扫描蓝牙
            OperationManager.getIOperationScan().stopLeScan(leScanCallback);
            stopDeal();
        }
    }

    private void initAbsScanRecordResolver(boolean fakeScan) {
        if (fakeScan) {
            absScanRecordResolver = new FakeScanRecordResolver();
        } else {
            absScanRecordResolver = new NormalScanRecordResolver();
        }
    }

    /**
     * The static instance is kept, so getI afterwards returns this object with no messenger or
     * handler.
     */
    public void destroy() {
        stopScan();
        destroyHandlerAndMessenger();
    }

    public IBinder getIBinder() {
        if (messenger != null) {
            return messenger.getBinder();
        }
        return null;
    }

    private void destroyHandlerAndMessenger() {
        destroyHandler();
        messenger = null;
    }

    private void destroyHandler() {
        if (handler != null) {
            // The null token removes every pending callback and message, so queued start requests
            // are discarded.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 处理客户端发来的扫描请求，并把 replyTo 记为结果的回传目标
     */
    private static class MessengerHandler extends Handler {
        /**
         * Weak, so a handler that is still alive does not keep the scan tool reachable.
         */
        private WeakReference<BLELibScanTool> bleScanServiceWeakReference;

        public MessengerHandler(BLELibScanTool BLELibScanTool) {
            bleScanServiceWeakReference = new WeakReference<>(BLELibScanTool);
        }

        @Override
        public void handleMessage(Message msg) {
            BLELibScanTool BLELibScanTool = bleScanServiceWeakReference.get();
            if (BLELibScanTool == null) {
                Log.e(TAG, "MessengerHandler target is null");
                return;
            }
            switch (msg.what) {
                // START_SCAN_BLE_ACTION starts a normal scan and START_FAKE_SCAN_BLE_ACTION the
                // resolver-filtered one; both read the "uuids" extra.
                case ZZWBLEManager.START_SCAN_BLE_ACTION:
                    Log.d(TAG, "开启蓝牙扫描4");
                    Bundle data = msg.getData();
                    // The reply target is stored even when the bundle is null, but then no scan is
                    // started.
                    BLELibScanTool.sMessenger = msg.replyTo;
                    if (data != null) {
                        // Without this class loader, unmarshalling the ScanServicerUUID parcelable
                        // from another process can fail.
                        data.setClassLoader(MessengerHandler.class.getClassLoader());
                        BLELibScanTool.startScan(
                                (ScanServicerUUID) data.getParcelable("uuids"));
                    }
                    Log.e(TAG, "sMessager set success !");
                    break;
                case ZZWBLEManager.START_FAKE_SCAN_BLE_ACTION:
                    Log.d(TAG, "开启蓝牙扫描3");
                    Bundle data1 = msg.getData();
                    BLELibScanTool.sMessenger = msg.replyTo;
                    if (data1 != null) {
                        data1.setClassLoader(MessengerHandler.class.getClassLoader());
                        BLELibScanTool.startFokeScan(
                                (ScanServicerUUID) data1.getParcelable("uuids"));
                    }
                    Log.e(TAG, "sMessager 1 set success !");
                    break;
                default:
                    // Other message codes are ignored.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
