/*
 * Reacts to screen and in-app broadcasts. Screen on and off start and stop the shake-to-open
 * listener when the yaoyiyao_open preference is "1". A custom action, accepted only when its
 * verift_key extra matches the stored ble_broadcast_random value, starts a 5-second Bluetooth LE
 * advertisement of a merged community and building key plus an encoded login phone. Six seconds
 * later, on a scheduler thread, a 2-second advertisement carries the current time; both list
 * service UUIDs built from the building number.
 */
package com.torrovia.doorbellphone.receiver;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.torrovia.doorbellphone.autoopen.ShakeOpenDoor;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.KeyGenerator;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.torrovia.doorbellphone.util.StringUtils;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;
import com.garleno.blelib.model.core.ZZWBLEManager;
import com.garleno.blelib.util.BleUseful;

/**
 * 广播
 */
public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Does nothing below Android 5.0, which lacks LE advertising. Empty arguments fall back to
     * stored preferences; "none" in either value, in any letter case, stops the broadcast.
     */
    private void sendBroadcast(String communityId, String buildNum) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil2.i("ScreenReceiver", "发送广播:");
            if (TextUtils.isEmpty(communityId)) {
                communityId = AppUtils.ReadSharedPerference("app", "community_id");
            }
            if (TextUtils.isEmpty(buildNum)) {
                buildNum = AppUtils.ReadSharedPerference("app", "build_num");
            }
            if ("none".equalsIgnoreCase(communityId) || "none".equalsIgnoreCase(buildNum)) {
                LogUtil2.i("ScreenReceiver", "send broadcast error have no info");
                return;
            }
            String buildKey = null;
            String communityKey = null;
            // The building key uses community and building number, the community key the community
            // alone; an exception leaves a key null and the check below stops.
            try {
                buildKey = KeyGenerator.getNowKey(communityId, buildNum, "", 3);
                communityKey = KeyGenerator.getNowKey(communityId, "", "", 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (buildKey == null || communityKey == null) {
                LogUtil2.e("ScreenReceiver", "send broadcast error is null");
                return;
            }
            String psw = AppUtils.mergePsw(communityKey, buildKey);
            // Only the length is logged, not the key itself.
            LogUtil2.i("ScreenReceiver", "psw length " + psw.length());

            ParcelUuid serviceUUId = ParcelUuid.fromString("0000aaaa-0000-1000-8000-00805f9b34fb");
            // Non-connectable for 5000 ms. The first data block carries the merged key under id
            // 23127 and under the fixed service UUID, plus both service UUIDs; in the second, a
            // null UUID skips service data, leaving only the encoded phone under id 31351.
            ZZWBLEManager.getInstance().startAdvertise(5000, createAdvSettings(false, 5000),
                    createAdvertiseData(23127, psw.getBytes(), serviceUUId, psw.getBytes(),
                            createServiceUuids(buildNum)),
                    createAdvertiseData(31351,
                            encodePhone(AppUtils.ReadSharedPerference("app", "loginphone")), null,
                            new byte[0]));

            // buildNum is reassigned above, so the lambda needs this effectively final copy.
            String buildNumForTime = buildNum;
            // The 6000 ms sleep outlasts the 5000 ms advertisement timeout, so the time
            // advertisement starts after it; an interruption skips it.
            ThreadPools.getScheduler().scheduleDirect(() -> {
                try {
                    Thread.sleep(6000);
                    LogUtil2.e("ScreenReceiver", "time : " + DateUtil.getNowString2());
                    sendTimeBroadcast(buildNumForTime, DateUtil.getNowString2());
                } catch (InterruptedException e1) {
                    LogUtil2.e("ScreenReceiver", "send time broadcast error " + e1.toString());
                    e1.printStackTrace();
                }
            });
        }
    }

    /**
     * 发送时间广播
     */
    private void sendTimeBroadcast(String buildNum, String time) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.e("ScreenReceiver", "5.0以下");
            return;
        }
        byte[] timeData;
        // A null time leaves nothing to advertise.
        if (time == null) {
            return;
        } else {
            timeData = time.getBytes();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ParcelUuid timeUUId = null;
            // Time bytes go under id 21577 with both building service UUIDs; the null UUID skips
            // service data and no second data block is passed.
            ZZWBLEManager.getInstance().startAdvertise(2000, createAdvSettings(false, 2000),
                    createAdvertiseData(21577, timeData, timeUUId, null, createServiceUuids(buildNum)),
                    null);
        }
    }

    /**
     * Low-latency mode at high transmit power; the timeout is in milliseconds, and Android rejects
     * values above 180000.
     */
    public AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        builder.setConnectable(connectable);
        builder.setTimeout(timeoutMillis);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        return builder.build();
    }

    /**
     * Service UUIDs are added when any are given, service data only when UUID and data are both
     * non-null, manufacturer data only when the id is not -1 and the data is non-null.
     */
    public AdvertiseData createAdvertiseData(int companyIdentifer, byte[] manufacturerData,
                                             ParcelUuid serviceUUId, byte[] serviceData, ParcelUuid... serviceUuids) {
        AdvertiseData.Builder builder = new AdvertiseData.Builder();
        if ((serviceUuids != null) && (serviceUuids.length > 0)) {
            for (int i = 0; i < serviceUuids.length; i++) {
                builder.addServiceUuid(serviceUuids[i]);
            }
        }
        if ((serviceUUId != null) && (serviceData != null)) {
            builder.addServiceData(serviceUUId, serviceData);
        }
        if ((companyIdentifer != -1) && (manufacturerData != null)) {
            builder.addManufacturerData(companyIdentifer, manufacturerData);
        }
        return builder.build();
    }

    /**
     * Each character's value from BleUseful.str2HexStr is read as hex and raised by a falling
     * offset, 33 for the first character, 31 for the second, 29 for the third; each sum is written
     * back as unpadded hex and the joined string converted to bytes. A null phone throws at
     * toCharArray.
     */
    public byte[] encodePhone(String phone) {

        char[] phoneCharArray = phone.toCharArray();

        String phoneStr16 = "";
        int add = 33;
        for (int i = 0; i < phoneCharArray.length; i++) {
            phoneStr16 = phoneStr16 + Integer.toHexString(
                    Integer.parseInt(BleUseful.str2HexStr(String.valueOf(phoneCharArray[i])), 16) + add);
            add -= 2;
        }
        LogUtil2.i("ScreenReceiver", "加密后16进制byte:" + phoneStr16);
        return BleUseful.hexStringToBytes(phoneStr16);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents or actions are ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)) {//亮屏
            //注册摇一摇监听
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil2.i("ScreenReceiver", "screen on");
                // The application context is passed because the receiver's own context is only
                // meant for the duration of onReceive.
                if (AppUtils.ReadSharedPerference("app", "yaoyiyao_open").equals("1")) {
                    ShakeOpenDoor.open(context.getApplicationContext());
                }
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//灭屏
            //销毁摇一摇监听
            LogUtil2.i("ScreenReceiver", "screen off");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //销毁摇一摇监听
                if (AppUtils.ReadSharedPerference("app", "yaoyiyao_open").equals("1")) {
                    ShakeOpenDoor.close();
                }
            }
        } else if ("com.torrovia.smarthouse_screenreceiver_ble_broadcast".equals(action)) {
            LogUtil2.i("ScreenReceiver", "prepare send broadcast");
            String verifyKey = intent.getStringExtra("verift_key");
            // A missing extra is null and never equals the stored string, so the broadcast is
            // skipped.
            if (AppUtils.ReadSharedPerference("app", "ble_broadcast_random").equals(verifyKey)) {
                LogUtil2.i("ScreenReceiver", "verify");
                String buildNum = intent.getStringExtra("build_num_key");
                // Empty extras make sendBroadcast read community and building from preferences.
                sendBroadcast(intent.getStringExtra("community_id_key"), buildNum);
            } else {
                LogUtil2.i("ScreenReceiver", "dont verify");
            }
        }
    }

    /**
     * 创建16位ServiceUuid
     */
    private ParcelUuid[] createServiceUuids(String buildNum) {
        // Two UUIDs on the Bluetooth base: the first embeds the building number passed through
        // StringUtils.frontCompWithZore with 4, the second is always 000a. A null or non-numeric
        // building number makes Integer.valueOf throw NumberFormatException, and 000a fills the
        // first slot too.
        ParcelUuid[] uuids = new ParcelUuid[2];
        StringBuilder uuidBuildValue = new StringBuilder();
        uuidBuildValue.append("0000");
        try {
            uuidBuildValue.append(StringUtils.frontCompWithZore(Integer.valueOf(buildNum), 4));
        } catch (NumberFormatException e) {
            Log.e("ScreenReceiver", "append uuid error use encourse uuid");
            uuidBuildValue.append("000a");
        }
        uuidBuildValue.append("-0000-1000-8000-00805f9b34fb");

        String uuidEncourageValue = "0000" + "000a" + "-0000-1000-8000-00805f9b34fb";
        uuids[0] = ParcelUuid.fromString(uuidBuildValue.toString());
        uuids[1] = ParcelUuid.fromString(uuidEncourageValue);
        return uuids;
    }
}
