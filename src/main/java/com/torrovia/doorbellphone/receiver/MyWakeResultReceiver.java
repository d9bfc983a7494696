/*
 * When JPush reports a wake-up, starts the keep-alive service under the same rule as the push
 * receiver: the multi-process zzw setting keep_live, taken as true when unset.
 */
package com.torrovia.doorbellphone.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.service.WakedResultReceiver;

import com.torrovia.doorbellphone.service.KeepLiveService;
import com.tencent.mmkv.MMKV;

public class MyWakeResultReceiver extends WakedResultReceiver {

    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
        Log.i("MyWakeResultReceiver", "----receiver jpush boardcast start keep service----");
        // Initialized again here because the wake can arrive before MMKV has been set up in this
        // process.
        MMKV.initialize(context);
        MMKV mmkv = MMKV.mmkvWithID("zzw", MMKV.MULTI_PROCESS_MODE);
        boolean keepLive = mmkv.decodeBool("keep_live", true);
        Intent serviceIntent = new Intent(context, KeepLiveService.class);
        if (keepLive) {
            // On Android 8.0 and later a background start must use startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
