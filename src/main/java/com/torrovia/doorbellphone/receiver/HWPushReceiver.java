/*
 * On any received broadcast, starts the keep-alive service unless the multi-process zzw setting
 * keep_live is false; an unset value counts as true.
 */
package com.torrovia.doorbellphone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torrovia.doorbellphone.service.KeepLiveService;
import com.torrovia.doorbellphone.util.LogUtil2;
import com.tencent.mmkv.MMKV;

/**
 * 华为推送广播监听
 */
public class HWPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.i("HWPushReceiver","onReceive");
        // MMKV must be initialized before an instance is opened, and a receiver may run before the
        // app has done so.
        MMKV.initialize(context);
        MMKV mmkv = MMKV.mmkvWithID("zzw", MMKV.MULTI_PROCESS_MODE);
        boolean keepLive = mmkv.decodeBool("keep_live", true);
        Intent serviceIntent = new Intent(context, KeepLiveService.class);
        if (keepLive) {
            // From Android 8.0, background starts need startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
