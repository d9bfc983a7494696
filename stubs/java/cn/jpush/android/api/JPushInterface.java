// Stand-in for the JPush Android client's JPushInterface (cn.jpush.android.api), which no package registry here serves.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The client side of the push service without the service: the registration id, alias, tags and
 * the stopped state are kept in the app's own preferences, and every alias or tag request is
 * answered by a broadcast to the app's JPushMessageReceiver, as the client does. A request made
 * while push is stopped fails with 6012.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String SP = "cn.jpush.android.standin";
    private static final int ERROR_STOPPED = 6012;

    private JPushInterface() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    /**
     * Gives the device a registration id and announces it with ACTION_REGISTRATION_ID. The client
     * starts itself with the app, so every other call does this first when it has not run yet.
     */
    public static void init(Context context) {
        String rid = sp(context).getString("rid", "");
        if (rid.isEmpty()) {
            // The id is made locally from 10 random bytes, cut to 19 hex characters, and broadcast
            // at once. The JPush client instead receives its registration id from its server some
            // time after init.
            byte[] randomBytes = new byte[10];
            new SecureRandom().nextBytes(randomBytes);
            StringBuilder hex = new StringBuilder();
            for (byte x : randomBytes) {
                hex.append(String.format("%02x", x));
            }
            rid = hex.substring(0, 19);
            sp(context).edit().putString("rid", rid).commit();
            Intent intent = new Intent(ACTION_REGISTRATION_ID);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_REGISTRATION_ID, rid);
            context.sendBroadcast(intent);
        }
    }

    public static String getRegistrationID(Context context) {
        // Unlike the JPush client, which gives an empty string until its server has registered the
        // device, this stub starts itself here and so never returns an empty id.
        init(context);
        return sp(context).getString("rid", "");
    }

    public static void stopPush(Context context) {
        sp(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        sp(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return sp(context).getBoolean("stopped", false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        init(context);
        int code = isPushStopped(context) ? ERROR_STOPPED : 0;
        if (code == 0) {
            // The alias is stored at once without contacting any server or checking its format,
            // whereas the JPush client sends the request to its server and answers only after that
            // reply.
            sp(context).edit().putString("alias", alias).commit();
        }
        answer(context, JPushMessageReceiver.OP_ALIAS, sequence, alias, null, code);
    }

    public static void deleteAlias(Context context, int sequence) {
        init(context);
        int code = isPushStopped(context) ? ERROR_STOPPED : 0;
        if (code == 0) {
            sp(context).edit().remove("alias").commit();
        }
        answer(context, JPushMessageReceiver.OP_ALIAS, sequence, null, null, code);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        init(context);
        int code = isPushStopped(context) ? ERROR_STOPPED : 0;
        if (code == 0) {
            // Any number or length of tags is stored here, while the JPush client refuses tag
            // requests beyond its count and byte limits.
            sp(context).edit().putStringSet("tags", new HashSet<>(tags)).commit();
        }
        answer(context, JPushMessageReceiver.OP_TAGS, sequence, null, tags, code);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        init(context);
        int code = isPushStopped(context) ? ERROR_STOPPED : 0;
        if (code == 0) {
            Set<String> all = new HashSet<>(sp(context).getStringSet("tags", new HashSet<String>()));
            all.addAll(tags);
            sp(context).edit().putStringSet("tags", all).commit();
        }
        answer(context, JPushMessageReceiver.OP_TAGS, sequence, null, tags, code);
    }

    public static void cleanTags(Context context, int sequence) {
        init(context);
        int code = isPushStopped(context) ? ERROR_STOPPED : 0;
        if (code == 0) {
            sp(context).edit().remove("tags").commit();
        }
        answer(context, JPushMessageReceiver.OP_TAGS, sequence, null, new HashSet<String>(), code);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    private static void answer(Context context, String op, int sequence, String alias, Set<String> tags, int code) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OP, op);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(tags));
        }
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, code);
        context.sendBroadcast(intent);
    }
}
