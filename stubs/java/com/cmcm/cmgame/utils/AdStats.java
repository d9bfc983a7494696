// Stand-in for the game SDK's AdStats (the SDK is not served): ad counters and remote switches; no remote switch is served, so each switch keeps its default.
package com.cmcm.cmgame.utils;

import android.util.Log;

import java.util.Calendar;

public class AdStats {

    public static <T> T getValue(String section, String key, T defValue, Class<T> type) {
        return defValue;
    }

    public static boolean isSameDay(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static void onAdAction(String gameId, int exposedAction, int actionType, String sourceType) {
        Log.d("gamesdk_AdStats", "onAdAction " + gameId + " " + exposedAction + " " + actionType + " " + sourceType);
    }
}
