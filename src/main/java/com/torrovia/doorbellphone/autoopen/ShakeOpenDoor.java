package com.torrovia.doorbellphone.autoopen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.db.DBManager;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BleSender;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

import java.util.List;

/**
 * Shake to open: while open, a shake of the phone sends the BLE door opening of the current
 * house (the same broadcast as the door button, without a chosen door), when the community
 * offers shake opening and the house's permission holds.
 */
public class ShakeOpenDoor {

    /** Acceleration (m/s^2, gravity included) above which a reading counts as a shake. */
    static final float SHAKE_THRESHOLD = 19f;
    /** A second shake within this time sends nothing. */
    static final long QUIET_MILLIS = 3000;

    private static SensorManager sensorManager;
    private static long lastShake;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            double force = Math.sqrt(x * x + y * y + z * z);
            if (force < SHAKE_THRESHOLD) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastShake < QUIET_MILLIS) {
                return;
            }
            if (!"1".equals(AppUtils.ReadSharedPerference("app", "config_shakeOpenDoor")) || !permissionHolds()) {
                return;
            }
            lastShake = now;
            LogUtil2.i("ShakeOpenDoor", "shake, send ble");
            BleSender.sendBle(null);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /** The current house's permission, checked as ShortcutActivity checks it: disable "0", or today before disableDate. */
    private static boolean permissionHolds() {
        String communityId = AppUtils.ReadSharedPerference("app", "community_id");
        String buildId = AppUtils.ReadSharedPerference("app", "build_id");
        List<CellBean> cells = buildId.equals("0") ? DBManager.getIntance().findUserCellPermiess(communityId)
                : DBManager.getIntance().findUserCellAndBuildPermiess(communityId, buildId);
        long today = Long.valueOf(DateUtil.getNowString2yyyyMMdd());
        for (CellBean cell : cells) {
            if ("0".equals(cell.getDisable()) || today < cell.getDisableDate()) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void open(Context context) {
        if (sensorManager != null) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return;
        }
        manager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager = manager;
    }

    public static synchronized void close() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
    }
}
