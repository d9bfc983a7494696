/*
 * Pauses or resumes push delivery based on a numeric action string: 1001 stops push, 1002 resumes
 * it only if it is currently stopped, and other numbers are ignored.
 */
package com.torrovia.doorbellphone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.torrovia.doorbellphone.util.LogUtil2;

public class UnCallReceiver extends BroadcastReceiver {

    private int lastAction;

    public UnCallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action must be a decimal integer string; null or other text makes Integer.valueOf
        // throw before the switch.
        int action = Integer.valueOf(intent.getAction());
        this.lastAction = action;
        switch (action) {
            case 1001:
                //暂停接收透传通知:
                JPushInterface.stopPush(context);
                LogUtil2.v("CDL","暂停推送服务");
                break;

            case 1002:
                //恢复接收透传通知:
                if (JPushInterface.isPushStopped(context)) {
                    //若之前状态为 暂停,则恢复接收:
                    LogUtil2.v("CDL","恢复极光服务");
                    JPushInterface.resumePush(context);
                }
                break;

        }

    }

}
