/*
 * Keeps push settings in one private SharedPreferences file named push_sp, behind static helpers.
 * init must run first. Until it has set both the context and the preferences, every getter returns
 * its default (null for arrays) and every setter returns false without writing. Writes go through
 * apply, so a true result means only that the edit was queued, not that it reached disk. KEY
 * gathers the stored key names that callers pass in.
 */
package com.garleno.distributedpush.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SP {
    private static Context sCt;
    private static final String TAG = "SP";
    private static SharedPreferences pushSp;
    public interface KEY{
        String PUSH_ID = "pm_id";
        String COMMUNITY_ID = "key_communityId";
        String ALIAS = "key_alias";
        String TOPIC = "key_topics";
        String FREQUENCY = "key_frequency";
        String RUN = "key_allow_run";
        String START = "key_allow_start";
        String DEVICE_NAME = "key_device_name";
    }

    public static void init(Context context){
        // init may be called again, and it then replaces both static references.
        sCt = context;
        pushSp = sCt.getSharedPreferences("push_sp",Context.MODE_PRIVATE);
    }

    public static boolean isAlreadyInit(){
        if (sCt == null || pushSp == null)return false;
        return true;
    }

    /**
     * Removes every entry in push_sp, not just those named in KEY.
     */
    public static boolean clearSp(){
        if (!isAlreadyInit())return false;
        SharedPreferences.Editor editor = pushSp.edit();
        editor.clear();
        editor.apply();
        return true;
    }

    public static boolean putStringArr(String key,String[] value){
        if (!isAlreadyInit())return false;
        // A null array is refused before the key check, so nothing is logged for it.
        if (value == null)return false;
        if (key == null){
            Log.e(TAG, "key is null");
            return false;
        }
        // Values go through a set, so duplicates collapse and order is lost. For example,
        // {"a","b","a"} is stored as two values and may read back as b, a.
        Set<String> set = new HashSet<>();
        for (String s : value) {
            set.add(s);
        }
        SharedPreferences.Editor editor = pushSp.edit();
        editor.putStringSet(key,set);
        editor.apply();
        return true;
    }

    public static String[] getStringArr(String key){
        if (!isAlreadyInit())return null;
        Set<String> topic;
        topic = pushSp.getStringSet(key, null);
        if (topic == null) return null;

        // Array order follows the stored set's iteration order, not the order given to
        // putStringArr.
        return topic.toArray(new String[0]);
    }

    public static boolean putString(String key,String value){
        if (!isAlreadyInit())return false;
        if (key == null){
            Log.e(TAG, "key is null");
            return false;
        }
        SharedPreferences.Editor editor = pushSp.edit();
        // SharedPreferences treats a null value here as removing the key.
        editor.putString(key,value);
        editor.apply();
        return true;
    }

    public static String getString(String key,String defaultValue){
        if (!isAlreadyInit())return defaultValue;
        return pushSp.getString(key,defaultValue);
    }

    public static boolean putLong(String key,Long value){
        if (!isAlreadyInit())return false;
        if (key == null){
            Log.e(TAG, "key is null");
            return false;
        }
        SharedPreferences.Editor editor = pushSp.edit();
        // value is unboxed here, so a null Long throws NullPointerException instead of returning
        // false.
        editor.putLong(key,value);
        editor.apply();
        return true;
    }

    public static long getLong(String key,Long defaultValue){
        if (!isAlreadyInit())return defaultValue;
        // defaultValue is unboxed on both return paths, so passing null throws
        // NullPointerException.
        return pushSp.getLong(key,defaultValue);
    }

    public static boolean putBoolean(String key,boolean value){
        if (!isAlreadyInit())return false;
        if (key == null){
            Log.e(TAG, "key is null");
            return false;
        }
        SharedPreferences.Editor editor = pushSp.edit();
        editor.putBoolean(key,value);
        editor.apply();
        return true;
    }

    public static boolean getBoolean(String key,boolean defaultValue){
        if (!isAlreadyInit())return defaultValue;
        return pushSp.getBoolean(key,defaultValue);
    }

}
