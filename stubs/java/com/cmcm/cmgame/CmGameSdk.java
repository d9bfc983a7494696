// Stand-in for the game SDK's CmGameSdk entry class (the SDK is not served): keeps the host's callbacks and app info.
package com.cmcm.cmgame;

import android.view.View;

public class CmGameSdk {
    private static final CmGameAppInfo APP_INFO = new CmGameAppInfo();
    private static b_2 gameAccountCallback;
    private static d_2 gameClickCallback;
    private static e_2 gameExitInfoCallback;
    private static f_2 gameListReadyCallback;
    private static g_2 gamePlayTimeCallback;

    public static CmGameAppInfo getCmGameAppInfo() {
        return APP_INFO;
    }

    public static void setGameAccountCallback(b_2 callback) {
        gameAccountCallback = callback;
    }

    public static b_2 getGameAccountCallback() {
        return gameAccountCallback;
    }

    public static void removeGameAccountCallback() {
        gameAccountCallback = null;
    }

    /** No ad is shown, so the ad callback is never told anything and is not kept. */
    public static void setGameAdCallback(c_2 callback) {
    }

    public static void removeGameAdCallback() {
    }

    public static void setGameClickCallback(d_2 callback) {
        gameClickCallback = callback;
    }

    public static d_2 getGameClickCallback() {
        return gameClickCallback;
    }

    public static void removeGameClickCallback() {
        gameClickCallback = null;
    }

    public static void setGameExitInfoCallback(e_2 callback) {
        gameExitInfoCallback = callback;
    }

    public static e_2 getGameExitInfoCallback() {
        return gameExitInfoCallback;
    }

    public static void removeGameExitInfoCallback() {
        gameExitInfoCallback = null;
    }

    public static void setGameListReadyCallback(f_2 callback) {
        gameListReadyCallback = callback;
    }

    public static f_2 getGameListReadyCallback() {
        return gameListReadyCallback;
    }

    public static void removeGameListReadyCallback() {
        gameListReadyCallback = null;
    }

    public static void setGamePlayTimeCallback(g_2 callback) {
        gamePlayTimeCallback = callback;
    }

    public static g_2 getGamePlayTimeCallback() {
        return gamePlayTimeCallback;
    }

    public static void removeGamePlayTimeCallback() {
        gamePlayTimeCallback = null;
    }

    /** The floating view over a game; the stand-in shows no game, so it is not kept. */
    public static void setMoveView(View view) {
    }
}
