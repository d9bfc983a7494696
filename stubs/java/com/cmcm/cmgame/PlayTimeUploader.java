// Stand-in for the game SDK's PlayTimeUploader (the SDK is not served): hands a game's play time to the host's play-time callback.
package com.cmcm.cmgame;

public class PlayTimeUploader {
    public static void uploadPlayTime(String gameId, int seconds) {
        g_2 callback = CmGameSdk.getGamePlayTimeCallback();
        if (callback != null) {
            callback.gamePlayTimeCallback(gameId, seconds);
        }
    }
}
