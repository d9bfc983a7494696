/*
 * Base for push implementations: subclasses store the context they are given in the shared context
 * field and call checkContext before using it. They record progress in the private initType flag,
 * which markInitializing sets to 1 and markIdle returns to 2. The static preference helpers read,
 * write and remove strings in a private SharedPreferences file and do nothing when the context is
 * null. logDebug prints only when a PushConfig has been set and its debugModel flag is on.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.push.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torrovia.smarthouse.zzw.commonlib.push.PushConfig;

import java.util.Set;

/**
 * Shared base for push implementations. Provides preference helpers, simple initialization state
 * tracking, and lifecycle hooks.
 */
public abstract class BasePush {

    /**
     * 2 means idle and 1 means an initialization is in progress; it starts at 2, so the first
     * initPush is not blocked.
     */
    private int initType = 2;
    protected Context context;

    protected static String readPreference(Context context, String name, String key) {
        // This value is returned when the context is null or the key is absent, so callers that
        // compare with "1" treat both cases as not set.
        String value = "none";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            value = sp.getString(key, value);
        }
        return value;
    }

    protected static void removePreference(Context context, String name, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.remove(key);
            // commit writes synchronously, so the key is gone from disk before the method returns.
            ed.commit();
        }
    }

    protected void checkContext() {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    /**
     * Does nothing by default; a subclass that keeps initialization flags in preferences overrides
     * it to remove them.
     */
    public void clearInitType(Context context) {
    }

    protected int getInitType() {
        return initType;
    }

    /**
     * Configuration for the current push setup.
     */
    public void setPushBuildConfig(PushConfig pushBuildConfig) {
        this.pushBuildConfig = pushBuildConfig;
    }

    protected PushConfig pushBuildConfig;

    protected static void savePreference(Context context, String name, String key, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(key, value);
            ed.commit();
        }
    }

    protected void markInitializing() {
        initType = 1;
    }

    protected void logDebug(String tag, String message) {
        if (pushBuildConfig == null) {
            return;
        }
        if (pushBuildConfig.debugModel) {
            Log.i(tag, message);
        }
    }

    protected void markIdle() {
        initType = 2;
    }

    public abstract void initPush(Context context, String alias, Set<String> topics);

    public abstract void stopPush(Context context);

    public abstract void clearPush(Context context);

    public abstract void resumePush(Context context);

}
