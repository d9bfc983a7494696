/*
 * Broadcast receiver whose onReceive ignores both its context and the delivered intent.
 */
package com.garleno.zzwcamera.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroad extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
    }
}
