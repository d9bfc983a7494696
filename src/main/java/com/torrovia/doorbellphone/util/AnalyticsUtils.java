/*
 * Forwards analytics calls to the Umeng MobclickAgent SDK as static helpers, so callers reach
 * page, event, profile and shutdown reporting through one class.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsUtils {
  public static void setSecret(Context context, String secretString) {
    MobclickAgent.setSecret(context, secretString);
  }

  /**
   * Switches page collection to manual mode. In that mode page durations come only from matching
   * onPageStart and onPageEnd calls made with the same page name.
   */
  public static void openActivityDurationTrack() {
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
  }
  
  public static void onPause(Context context) {
  }

  public static void onResume(Context context) {
  }

  public static void onEvent(Context context, String id) {
    MobclickAgent.onEvent(context, id);
  }

  /**
   * The map's entries are handed to the SDK unchanged as the event's attributes.
   */
  public static void onEvent(Context context, String id, HashMap map) {
    MobclickAgent.onEvent(context, id, map);
  }

  public static void onPageStart(String idd) {
    MobclickAgent.onPageStart(idd);
  }

  public static void onPageEnd(String idd) {
    MobclickAgent.onPageEnd(idd);
  }

  public static void onProfileSignIn(String uid) {
    MobclickAgent.onProfileSignIn(uid);
  }

  public static void onProfileSignIn(String provider, String uid) {
    MobclickAgent.onProfileSignIn(provider, uid);
  }
  
  public static void onProfileSignOff() {
    MobclickAgent.onProfileSignOff();
  }

  public static void onKillProcess(Context context) {
    MobclickAgent.onKillProcess(context);
  }
}
