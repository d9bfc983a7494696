/*
 * Logs each received broadcast's action and the push content carried in its key_push_arrive extra.
 */
package com.garleno.distributedpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 每一条消息到来所引起的意图的接收对象
 */
public class ZZWPushReceiver extends BroadcastReceiver {
    private static final String TAG = "ZZWPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive: " + intent.getAction());
        // Any exception while reading the extra is swallowed, so a malformed intent only skips the
        // second log line instead of crashing the receiver.
        try{
            String msg = intent.getStringExtra("key_push_arrive");
            Log.e(TAG, "msg: --"+msg);
        }catch (Exception ignored) {
        }
    }
}
