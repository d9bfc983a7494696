/*
 * Hosts the GameView from the CmGameSdk library and registers this activity for the six callbacks
 * set in onCreate, each of which only writes a log line. onCreate sets the title and back button,
 * inflates the GameView, sets the callbacks and subscribes a local receiver for game-state
 * broadcasts. onDestroy removes each callback, passes null to setMoveView and unregisters the
 * receiver, pairing with onCreate.
 */
package com.torrovia.doorbellphone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.b_2;
import com.cmcm.cmgame.c_2;
import com.cmcm.cmgame.d_2;
import com.cmcm.cmgame.e_2;
import com.cmcm.cmgame.f_2;
import com.cmcm.cmgame.g_2;

import net.calvetra.smarthome.R;

public class CmGameActivity extends Activity implements b_2,
        g_2, d_2,
        c_2, e_2, f_2 {

    /**
     * Created in registerGameStateReceiver and kept so that onDestroy unregisters the same
     * instance.
     */
    private BroadcastReceiver gameStateReceiver;

    /**
     * 游戏消息订阅
     */
    private void registerGameStateReceiver() {
        // Reads the extras of each game-state broadcast. A missing int or long extra defaults to 0
        // and a missing string is null, which string concatenation logs as "null".
        gameStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gameId = intent.getStringExtra("game_id");//获取游戏id
                String gameName = intent.getStringExtra("game_name");//获取游戏名
                int gameType = intent.getIntExtra("game_type", 0);//获取游戏类型
                String gameState = intent.getStringExtra("game_state");//获取游戏状态
                long playTime = intent.getLongExtra("play_time", 0);//获取游戏时长
                String launchFrom = intent.getStringExtra("launch_from");//游戏来源
                Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::gameId:" + gameId + " gameName:" + gameName
                        + " gameType:" + gameType + " gameState:" + gameState + " playTime：" + playTime + " launchFrom：" + launchFrom);
            }
        };
        IntentFilter filter = new IntentFilter("cmgamesdk_game_state");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and it
        // calls onReceive on the main thread.
        LocalBroadcastManager.getInstance(this).registerReceiver(gameStateReceiver, filter);

    }

    private void unregisterGameStateReceiver() {
        // Pairs with registerGameStateReceiver, which must already have set the field.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gameStateReceiver);
    }

    /**
     * 游戏点击回调，通知接入方
     */
    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("cmgamesdk_Main2Activity", gameName + "----" + gameId);
    }

    /**
     * 游戏返回监听
     */
    @Override
    public void gameExitInfoCallback(String jsonString) {
        Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + jsonString);
    }

    /**
     * 游戏时长监听
     */
    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        Log.d("cmgamesdk_Main2Activity", "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every setter called in onCreate has a matching remove here.
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
        unregisterGameStateReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cm_game);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.cmGame);

        Button back = (Button) findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        GameView gameView = (GameView) findViewById(R.id.gameView);
        gameView.inflate(this);

        // Passing this works because the activity implements the interfaces listed on the class.
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameListReadyCallback(this);

        // Registered last, after the view and callbacks are set up; onDestroy unregisters it.
        registerGameStateReceiver();
    }


    @Override
    public void onGameAccount(String loginInfo) {
        Log.d("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginInfo);
    }

    @Override
    public void onGameAdAction(String gameId, int mixAdType, int action, String errMessage) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId
                + " adType: " + mixAdType + " adAction: " + action + " adChannel: " + errMessage);
    }

    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity", "onGameListReady");
    }
}
