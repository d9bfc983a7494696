// Stand-in for the game SDK's AppInfo (the SDK is not served): what the host app set up for the game centre. Setting: cmgame.api.host (the SDK's API host).
package com.cmcm.cmgame.utils;

import android.content.Context;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameAccountListener;
import com.cmcm.cmgame.membership.MembershipService;

public class AppInfo {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getApiHost() {
        return System.getProperty("cmgame.api.host", "https://xyx-api.example");
    }

    public static boolean isTestEnv() {
        return Boolean.getBoolean("cmgame.test.env");
    }

    public static String getAppId() {
        return CmGameSdk.getCmGameAppInfo().getAppId();
    }

    public static long getUserId() {
        return SharedPrefs.getLong("key_user_id_cache", 0L);
    }

    public static boolean isReportEnabled() {
        return CmGameSdk.getCmGameAppInfo().isReportEnabled();
    }

    public static GameAccountListener getAccountListener() {
        return CmGameSdk.getGameAccountCallback();
    }

    public static MembershipService getMembershipService() {
        return CmGameSdk.getCmGameAppInfo().getMembershipService();
    }
}
