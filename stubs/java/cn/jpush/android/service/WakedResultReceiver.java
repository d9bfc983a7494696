// Stand-in for the JPush Android client's WakedResultReceiver (cn.jpush.android.service), which no package registry here serves.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the push client has woken the app; the wake type comes as the extra "1".
 */
public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent.getIntExtra("1", 0));
    }

    public void onWake(Context context, int wakeType) {
    }
}
