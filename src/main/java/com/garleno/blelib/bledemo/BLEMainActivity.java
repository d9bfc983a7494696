/*
 * Demo screen that wires four buttons to the ZZWBLEManager singleton: start a scan, stop it, start
 * advertising and stop advertising. onCreate also starts BLELibAdService, as a foreground service
 * from Android O on. Scan callbacks log the signal strength and decode two kinds of advertisement
 * record, while iBeacon results are logged whole. When the scan service reports a disconnect, the
 * callback posts a restart of the scan to the handler, and onDestroy stops the scan and drops any
 * restart still queued.
 */
package com.garleno.blelib.bledemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.View;

import com.garleno.blelib.R;
import com.garleno.blelib.bean.AdRecordBean;
import com.garleno.blelib.bean.IbeaconAdRecordBean;
import com.garleno.blelib.interf.IScanDataCallBack;
import com.garleno.blelib.logging.LogUtilBLE;
import com.garleno.blelib.model.core.ZZWBLEManager;
import com.garleno.blelib.model.record.AdRecord;
import com.garleno.blelib.model.record.AdRecordUtil;
import com.garleno.blelib.service.BLELibAdService;
import com.garleno.blelib.util.ToastUtils;

import java.util.List;

public class BLEMainActivity extends Activity implements View.OnClickListener {

    private static final String TAG = BLEMainActivity.class.getSimpleName();
    /**
     * Created during construction on the main thread, so its posts run there; its queue is cleared
     * in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        // Checked before any button action, so without BLE hardware even the stop buttons only
        // show a toast.
        if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            Log.e(TAG, "not support ble");
            ToastUtils.showToast("不支持");
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_start_scan) {
            startFakeScan();
        } else if (id == R.id.btn_stop_scan) {
            stopScan();
        } else if (id == R.id.btn_start_send) {
            sendBLEAdbertise();
        } else if (id == R.id.btn_stop_send) {
            stopBLEAdvertise();
        }
    }

    private void sendBLEAdbertise() {

        byte[] data_1 = new byte[]{0x30, 0x36, 0x34, 0x33, 0x32, 0x31};
        byte[] data_2 = new byte[]{0x39, 0x38, 0x37, 0x36, 0x35, 0x34};
        // All UUIDs here use the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb,
        // which carries a 16-bit short UUID.
        ParcelUuid serviceDataUUID = ParcelUuid.fromString("0000aaaa-0000-1000-8000-00805f9b34fb");
        ParcelUuid parcelUuid = ParcelUuid.fromString("00000001-0000-1000-8000-00805f9b34fb");
        ParcelUuid parcelUuid2 = ParcelUuid.fromString("0000000a-0000-1000-8000-00805f9b34fb");

        ZZWBLEManager.getInstance().startAdvertise(5000, 0x01AA, data_1, serviceDataUUID, data_2, parcelUuid, parcelUuid2);

    }

    private void startFakeScan() {
        // Differs from startScan only in the manager entry point; on disconnect its callback
        // restarts a real scan through startScan, not startFakeLeScan.
        ZZWBLEManager.getInstance().startFakeLeScan(getUUIDs(), new IScanDataCallBack() {
            @Override
            public void receiverData(AdRecordBean adRecordBean) {
                if (adRecordBean == null) {
                    return;
                }
                // The list is iterated without a null check, so the manager must deliver a
                // non-null record list whenever the bean itself is non-null.
                List<AdRecord> adRecord = adRecordBean.getAdRecords();
                LogUtilBLE.i(TAG, "信号强度 ：" + adRecordBean.getRssi());
                for (AdRecord record : adRecord) {
                    int type = record.getType();
                    // In the Bluetooth advertising format 0xff marks manufacturer specific data
                    // and 0x16 marks service data with a 16-bit UUID; any other record type is
                    // skipped.
                    if (type == 0xff) {
                        String manufactureData = AdRecordUtil.getManufacturerSpecificDataAsString(2, record);
                        LogUtilBLE.i(TAG, "manufactureData ：" + manufactureData);
                    } else if (type == 0x16) {
                        String serviceData = AdRecordUtil.getServiceDataAsString(record);
                        LogUtilBLE.i(TAG, "servicedata ：" + serviceData);
                    }
                }
            }

            @Override
            public void receiverIBeaconData(IbeaconAdRecordBean ibeaconAdRecordBean) {
                LogUtilBLE.i(TAG, "ibeacon ：" + ibeaconAdRecordBean);
            }

            @Override
            public void connectedStatus(int status) {
                // 2: scan service disconnected
                if (status == IScanDataCallBack.DIS_CONNECTED) {
                    Log.e(TAG, "scan service disconnect prepare restart");
                    // The restart is posted rather than called directly, so it runs on the
                    // handler's thread after this callback returns, and onDestroy can still cancel
                    // it while it is pending.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    });
                }
            }
        });
    }

    private String[] getUUIDs() {
        String[] uuidStrs;
        // The single 16-bit service UUID used as the scan filter by both scan paths.
        uuidStrs = new String[]{"00000001-0000-1000-8000-00805f9b34fb"};
        return uuidStrs;
    }

    private void stopScan() {
        ZZWBLEManager.getInstance().stopLeScan();
    }

    private void startScan() {
        ZZWBLEManager.getInstance().startLeScan(getUUIDs(), new IScanDataCallBack() {
            @Override
            public void receiverData(AdRecordBean adRecordBean) {
                if (adRecordBean == null) {
                    return;
                }
                List<AdRecord> adRecord = adRecordBean.getAdRecords();
                LogUtilBLE.i(TAG, "信号强度 ：" + adRecordBean.getRssi());
                for (AdRecord record : adRecord) {
                    int type = record.getType();
                    if (type == 0xff) {
                        String manufactureData = AdRecordUtil.getManufacturerSpecificDataAsString(2,record);
                        LogUtilBLE.i(TAG, "manufactureData ：" + manufactureData);
                    } else if (type == 0x16) {
                        String serviceData = AdRecordUtil.getServiceDataAsString(record);
                        LogUtilBLE.i(TAG, "servicedata ：" + serviceData);
                    }
                }
            }

            @Override
            public void receiverIBeaconData(IbeaconAdRecordBean ibeaconAdRecordBean) {
                LogUtilBLE.i(TAG, "ibeaconAdRecordBean ：" + ibeaconAdRecordBean);
            }

            @Override
            public void connectedStatus(int status) {
                // 2: scan service disconnected
                if (status == IScanDataCallBack.DIS_CONNECTED) {
                    Log.e(TAG, "scan service disconnect prepare restart");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each disconnect schedules another startScan with a fresh callback,
                            // so restarts repeat for as long as disconnects keep arriving.
                            startScan();
                        }
                    });
                }
            }
        });
    }

    private void stopBLEAdvertise() {
        // Stop is issued only on Lollipop or later; on older versions this button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ZZWBLEManager.getInstance().stopAdvertise();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blemain);

        findViewById(R.id.btn_start_scan).setOnClickListener(this);
        findViewById(R.id.btn_stop_scan).setOnClickListener(this);
        findViewById(R.id.btn_start_send).setOnClickListener(this);
        findViewById(R.id.btn_stop_send).setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, BLELibAdService.class));
        } else {
            startService(new Intent(this, BLELibAdService.class));
        }
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped before the handler is cleared, and the clear removes any queued
        // restart, so none fires after the activity is gone.
        stopScan();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
