/*
 * Asks, through an app-wide broadcast, for a BLE open-door signal to be sent, but only after three
 * gates pass: AppUtils.canSendBle, the "use_bluetooth" setting, and an enabled Bluetooth adapter.
 * Before sending, it clears APP.bleOpenDoorSucceeded and stores a fresh four-character verify code
 * that travels in the intent.
 */
package com.torrovia.doorbellphone.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.model.Doors;

public class BleSender {
    public static void sendBle(Doors door) {
        if (!AppUtils.canSendBle()) {
            Log.d("OpenDoorUtils","can't send ble");
            return;
        }

        // Any stored value other than the string "0" lets the send go ahead; "0" falls through to
        // the log line at the end.
        if(!"0".equals(AppUtils.ReadSharedPerference("app","use_bluetooth"))){
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // With no adapter this check is skipped and the broadcast still goes out; only a
            // present but disabled adapter stops it, silently.
            if(adapter != null) {
                if (!adapter.isEnabled()) {
                    return;
                }
            }
            APP.bleOpenDoorSucceeded=false;
            Log.d("OpenDoorUtils","send ble");
            String verifyCode = AppUtils.randomString(4);

            // The stored copy matches the code carried by the broadcast below.
            AppUtils.SharedPerferencesCreat("app",
                    "ble_broadcast_random",
                    verifyCode);
            Intent smallIntent=new Intent("com.torrovia.smarthouse_screenreceiver_ble_broadcast");
            smallIntent.putExtra("verift_key",verifyCode);
            // Without a door, the intent carries only the verify code.
            if(door!=null) {
                smallIntent.putExtra("build_num_key", door.getNum());
                smallIntent.putExtra("community_id_key",
                        door.getCommunityId());
            }
            APP.getContext().sendBroadcast(smallIntent);
            return;
        }
        Log.d("OpenDoorUtils", "can't send ble");
    }
}
