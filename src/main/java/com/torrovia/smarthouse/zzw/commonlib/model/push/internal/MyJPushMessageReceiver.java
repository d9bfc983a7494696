/*
 * Forwards the JPush library's alias, tag and tag-check result callbacks to the JpushOperation
 * singleton. Each call is wrapped in a TaskThread and handed to the shared cached pool, which
 * calls its run on a pool thread, so the handling, preference commits included, runs off the
 * receiver's calling thread. The superclass method is called right after queuing and does not wait
 * for that handling.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.torrovia.smarthouse.zzw.commonlib.task.Task;
import com.torrovia.smarthouse.zzw.commonlib.thread.TaskThread;
import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;

/**
 * Receives JPush results and delegates them to {@link JpushOperation}.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(final Context context, final JPushMessage jPushMessage) {
        // The context and message are captured as finals because the task may run after this
        // method has returned.
        ThreadPools.getCachedThreadPool().execute(new TaskThread(new Task() {
            @Override
            public void runTask() {
                JpushOperation.create().onAliasOperatorResult(context,jPushMessage);
            }
        }));
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(final Context context, final JPushMessage jPushMessage) {
        ThreadPools.getCachedThreadPool().execute(new TaskThread(new Task() {
            @Override
            public void runTask() {
                JpushOperation.create().onCheckTagOperatorResult(context,jPushMessage);
            }
        }));
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(final Context context, final JPushMessage jPushMessage) {
        ThreadPools.getCachedThreadPool().execute(new TaskThread(new Task() {
            @Override
            public void runTask() {
                JpushOperation.create().onTagOperatorResult(context,jPushMessage);
            }
        }));
        super.onTagOperatorResult(context, jPushMessage);
    }
}
