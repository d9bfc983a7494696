// Stand-in for the game SDK's PlayStatReporter (the SDK is not served): its stats server is not reached; the report is logged.
package com.cmcm.cmgame.report;

import android.util.Log;

public class PlayStatReporter {
    private String sdkVer;
    private String scene;
    private String gameId;
    private int playSeconds;

    public PlayStatReporter sdk_ver(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public PlayStatReporter scene(String scene) {
        this.scene = scene;
        return this;
    }

    public PlayStatReporter gameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PlayStatReporter playSeconds(int playSeconds) {
        this.playSeconds = playSeconds;
        return this;
    }

    public void report() {
        Log.i("gamesdk_report", "play " + gameId + " " + playSeconds + "s scene " + scene + " sdk " + sdkVer);
    }
}
