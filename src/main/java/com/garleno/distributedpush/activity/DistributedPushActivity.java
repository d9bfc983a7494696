/*
 * Demo activity whose button handlers each call one static ZZWPush method with fixed test aliases,
 * topics, messages and TTLs, then log whatever PushResult comes back. None of the handlers calls
 * ZZWPush.init or the alias start. Until the persisted start flag is set, most calls answer at
 * once with an ERROR_NO_SERVICE result. Each handler takes a View, which is the signature
 * Android's XML onClick binding requires.
 */
package com.garleno.distributedpush.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garleno.distributedpush.R;
import com.garleno.distributedpush.api.ZZWPush;
import com.garleno.distributedpush.push.IPushClient;
import com.garleno.distributedpush.push.PushResult;
import com.garleno.distributedpush.utils.TestTypeControl;

public class DistributedPushActivity extends Activity {
    private static final String TAG = "DistributedPushActivity";


    /**
     * Asks the bound client for its topic list. If the client is not bound yet, this returns
     * without any callback.
     */
    public void getTopics(View view) {
        ZZWPush.getTopics(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "Push_onReback: " + pushResult.toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributedpush);
    }

    public void pullMsg(View view) {
        ZZWPush.pullMsg(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "Push_onReback: " + pushResult.toString());
            }
        });
    }

    public void push2Alias(View view) {
        // Targets two aliases with a TTL of 120, which is passed through unchanged to
        // pushMsgByAlias; its unit is not defined here.
        ZZWPush.pushMsg2Alias(new String[]{"test", "haha"}, "我来自DistributedPush Android", 120, new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "push_onReback: " + pushResult.toString());
            }
        });
    }

    public void push2Topics(View view) {
        // Same as push2Alias but by topic, with TTL 300; the topic names match those subscribed in
        // topics().
        ZZWPush.pushMsg2Topics(new String[]{"c_2", "m_2"}, "我来自安卓客户端, 我为自己带盐", 300, new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "push_onReback: " + pushResult.toString());
            }
        });
    }

    public void reconnectPush(View view) {
        Log.e(TAG, "reconnectPush: ");
        ZZWPush.reconnect(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "PushonReback: " + pushResult.toString());
            }
        });
    }

    /**
     * setFrequency passes no observer, so an unstarted push is skipped silently and nothing is
     * logged.
     */
    public void setFrequency(View view) {
        Log.e(TAG, "setFrequency: ");
        ZZWPush.setFrequency(TestTypeControl.getFreQuencyTime());
    }

    /**
     * This only sets the alias "haha" through setAlias; it does not start the service, so before a
     * start it yields ERROR_NO_SERVICE.
     */
    public void start(View view) {
        ZZWPush.setAlias("haha", new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "Push_onReback: " + pushResult.toString());
            }
        });
    }

    /**
     * Tears down the binding, the service and the receiver; it does nothing if the start flag is
     * not set.
     */
    public void stopPush(View view) {
        Log.e(TAG, "stopPush: ");
        ZZWPush.stop();
    }


    /**
     * Subscribes to the same two topics push2Topics sends to, passing null for the Info argument.
     */
    public void topics(View view) {
        ZZWPush.subscribe(new String[]{"c_2", "m_2"}, new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "Push_onReback: " + pushResult.toString());
            }
        }, null);
    }


    /**
     * Unsubscribes by having ZZWPush register an empty topic array.
     */
    public void unSubscribe(View view) {
        ZZWPush.unSubscribe(new IPushClient.PushObserver() {
            @Override
            public void onReback(PushResult pushResult) {
                Log.e(TAG, "Push_onReback: " + pushResult.toString());
            }
        });
    }
}
