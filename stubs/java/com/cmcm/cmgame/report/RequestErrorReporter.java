// Stand-in for the game SDK's RequestErrorReporter (the SDK is not served): its stats server is not reached; the report is logged.
package com.cmcm.cmgame.report;

import android.util.Log;

public class RequestErrorReporter {
    public void report(int requestType, int errorType, String errorMsg, String request, String response) {
        Log.i("gamesdk_report", "request error " + requestType + "/" + errorType + " " + errorMsg);
    }
}
