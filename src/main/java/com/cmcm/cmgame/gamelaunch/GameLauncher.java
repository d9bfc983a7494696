/*
 * Starts an H5 game, first routing through a permission request screen when a config switch or the
 * permission policy requires it and the permission is not yet granted. It also holds the class
 * names of two reward video activities, along with a reflective helper that finishes a running
 * activity by its local class name.
 */
package com.cmcm.cmgame.gamelaunch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.common.log.GameLog;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GameReport;
import com.cmcm.cmgame.utils.AdStats;
import com.cmcm.cmgame.utils.PermissionPolicy;
import com.cmcm.cmgame.utils.PermissionUtils;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GameLauncher {

    private final static String[] rewardActivityClasses = {
            "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
    };

    // Walks the ActivityThread's activity records via reflection and finishes the first one whose local class name matches
    public static boolean finishActivityByName(Application application, String[] classNames) {
        try {
            // Each step reads a hidden framework field: Application.mLoadedApk, then its
            // mActivityThread, then mActivities. If any field is missing or inaccessible, the
            // exception is logged and the method returns false.
            Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object mLoadedApkObj = mLoadedApk.get(application);
            Field mActivityThread = mLoadedApkObj.getClass().getDeclaredField("mActivityThread");
            mActivityThread.setAccessible(true);
            Object mActivityThreadObj = mActivityThread.get(mLoadedApkObj);
            Field mActivities = mActivityThreadObj.getClass().getDeclaredField("mActivities");
            mActivities.setAccessible(true);

            Object mActivitiesObj = mActivities.get(mActivityThreadObj);
            // Each map value is an activity record whose activity field holds the live Activity. A
            // value that is not a Map skips the loop and yields false.
            if (mActivitiesObj instanceof Map) {
                Map mActivitiesMap = (Map) mActivitiesObj;
                Set entrySet = mActivitiesMap.entrySet();
                Iterator it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object value = entry.getValue();
                    Field activityField = value.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(value);

                    GameLog.d("gamesdk_TTReward", "activity name = " + activity.getPackageName() + "," + activity.getLocalClassName());
                    for (String className : classNames) {
                        if (TextUtils.equals(className, activity.getLocalClassName())) {
                            activity.finish();
                            // Only the first match is finished; any later matching activity stays
                            // open.
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "context", e);
        }
        return false;
    }

    public static void startGame(final Context context, final GameInfo gameInfo, final GameReport.Listener listener) {
        // When the permission is already granted, the screen is skipped even if the switch or
        // policy asks for it.
        if ((AdStats.getValue("", "request_permission_switch", false, boolean.class) || PermissionPolicy.isRequired()) && !PermissionUtils.isGranted()) {
            PermissionRequestActivity.start(context, new PermissionRequestActivity.Callback() {
                @Override
                public void onFinish() {
                    // The game opens from onFinish once the permission screen is done. The
                    // callback carries no grant result, so the game opens either way.
                    H5GameActivity.showGameWithGameInfo(context, gameInfo, listener);
                }
            }, 1);

        } else {
            H5GameActivity.showGameWithGameInfo(context, gameInfo, listener);
        }
    }

    public static String[] getRewardActivityNames() {
        // Returns the shared array itself, so a caller writing into it changes the list for every
        // caller.
        return rewardActivityClasses;
    }
}
