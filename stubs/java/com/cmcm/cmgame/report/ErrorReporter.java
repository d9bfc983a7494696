// Stand-in for the game SDK's ErrorReporter (the SDK is not served): its stats server is not reached; the report is logged.
package com.cmcm.cmgame.report;

import android.util.Log;

public class ErrorReporter {
    public static void report(String tag, int errCode, String errMsg) {
        Log.i("gamesdk_report", "error " + tag + " " + errCode + " " + errMsg);
    }
}
