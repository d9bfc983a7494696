// Stand-in for the game SDK's H5GameActivity (the SDK is not served): plays an H5 game in a WebView and tells the host when the game is left.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.e_2;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GameReport;

public class H5GameActivity extends Activity {
    private static final String EXTRA_GAME_ID = "ext_game_id";
    private static final String EXTRA_GAME_URL = "ext_game_url";
    private static GameReport.Listener reportListener;

    private String gameId;

    public static void showGameWithGameInfo(Context context, GameInfo gameInfo, GameReport.Listener listener) {
        reportListener = listener;
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameInfo.getGameId());
        intent.putExtra(EXTRA_GAME_URL, gameInfo.getGameUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        String url = getIntent().getStringExtra(EXTRA_GAME_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        if (reportListener != null) {
            reportListener.onReport(gameId, url != null ? "start" : "no_url");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        e_2 exitCallback = CmGameSdk.getGameExitInfoCallback();
        if (exitCallback != null) {
            exitCallback.gameExitInfoCallback("{\"game_id\":\"" + gameId + "\"}");
        }
    }
}
