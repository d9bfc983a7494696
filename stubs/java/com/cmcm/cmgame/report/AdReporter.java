// Stand-in for the game SDK's AdReporter (the SDK is not served): its stats server is not reached; the report is logged.
package com.cmcm.cmgame.report;

import android.util.Log;

public class AdReporter {
    public void doReportEx(String gameName, String adId, String placeholder, byte event, String pageType,
                           String gameName2, String adType, String adSource) {
        Log.i("gamesdk_report", "ad event " + event + " " + pageType + " " + adType + " " + adSource + " " + adId);
    }
}
