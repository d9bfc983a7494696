// Stand-in for the JPush Android client's JPushMessageReceiver (cn.jpush.android.service), which no package registry here serves.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Receives the results of alias and tag requests (action ACTION_RECEIVE_MESSAGE, sent to the app's
 * package) and passes each to its callback.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OP = "op";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_ERROR_CODE = "code";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAGS = "tags";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        ArrayList<String> list = intent.getStringArrayListExtra(EXTRA_TAGS);
        Set<String> tags = list == null ? null : new HashSet<>(list);
        JPushMessage message = new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0),
                intent.getStringExtra(EXTRA_ALIAS), tags, intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        String op = intent.getStringExtra(EXTRA_OP);
        if (OP_ALIAS.equals(op)) {
            onAliasOperatorResult(context, message);
        } else if (OP_TAGS.equals(op)) {
            onTagOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** The stand-in makes no tag-check requests, so this is never called. */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
