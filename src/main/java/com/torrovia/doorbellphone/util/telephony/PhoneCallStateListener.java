/*
 * Listens for telephony call and service state changes and logs each one. Only a ringing call
 * acts, by sending the com.torrovia.smarthouse.callactivity_finishcall action through
 * LocalBroadcastManager to in-app receivers registered for it. Idle, off-hook and other states do
 * nothing beyond the log.
 */
package com.torrovia.doorbellphone.util.telephony;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.util.LogUtil2;

public class PhoneCallStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        LogUtil2.d("CustomPhoneStateListener", "CustomPhoneStateListener state: " + state + " incomingNumber: " + incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_RINGING:  //来电了
                LogUtil2.d("CustomPhoneStateListener", "来电了，准备挂断通话");
                // The broadcast is local, so only receivers registered with this app's
                // LocalBroadcastManager get it, and the incoming number is not passed on.
                LocalBroadcastManager.getInstance(APP.getContext())
                        .sendBroadcast(new Intent("com.torrovia.smarthouse.callactivity_finishcall"));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:  //通话中
                break;
            default:
                break;
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        LogUtil2.d("CustomPhoneStateListener", "CustomPhoneStateListener onServiceStateChanged: " + serviceState);
    }

}
