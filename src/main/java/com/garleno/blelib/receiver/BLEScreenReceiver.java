/*
 * Starts BLE advertising through the ZZWBLEManager singleton when the screen turns on, and stops
 * it when the screen turns off. Both actions happen only on Lollipop and later, and every other
 * action is ignored.
 */
package com.garleno.blelib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.garleno.blelib.model.core.ZZWBLEManager;

public class BLEScreenReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenReceiver";
    /**
     * Android delivers screen on and off actions only to receivers registered at runtime, not to
     * those declared in the manifest.
     */
    public static final String SCREEN_ACTION_ON = Intent.ACTION_SCREEN_ON;
    public static final String SCREEN_ACTION_OFF = Intent.ACTION_SCREEN_OFF;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        if (SCREEN_ACTION_ON.equals(action)) {
            Log.d(TAG, "亮屏发送广播:");
            // The BLE advertising API needs API level 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The arrays hold the ASCII codes of the digit characters ('0' is 0x30), not the
                // numeric values 0 to 9.
                byte[] manufacturerData = {'0', '6', '4', '3', '2', '1'};
                byte[] serviceData = {'9', '8', '7', '6', '5', '4'};
                ParcelUuid serviceDataUuid = ParcelUuid.fromString("0000aaaa-0000-1000-8000-00805f9b34fb");
                ParcelUuid serviceUuid = ParcelUuid.fromString("00000001-0000-1000-8000-00805f9b34fb");
                // Every screen-on starts advertising with the same fixed payload, service data and UUIDs.
                ZZWBLEManager.getInstance().startAdvertise(0,0x01AA,manufacturerData,serviceDataUuid,serviceData,serviceUuid);
            };
        } else if (SCREEN_ACTION_OFF.equals(action)) {
            Log.d(TAG, "熄灭屏广播停止:");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Stopping is unconditional and does not check whether advertising was ever
                // started.
                ZZWBLEManager.getInstance().stopAdvertise();
            };
        }
    }
}
