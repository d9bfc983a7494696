// Stand-in for Umeng's MobclickAgent (analytics SDK, not served): a plain stand-in that records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setSecret(Context context, String secret) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String uid) {
    }

    public static void onProfileSignIn(String provider, String uid) {
    }

    public static void onProfileSignOff() {
    }

    public static void onKillProcess(Context context) {
    }
}
