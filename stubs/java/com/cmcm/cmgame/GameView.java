// Stand-in for the game SDK's GameView (the SDK is not served): the game list; no game server is reached here, so the list shows its empty text.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class GameView extends FrameLayout {
    private final List<GameInfo> games = new ArrayList<>();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(final Activity activity) {
        if (AppInfo.getContext() == null) {
            AppInfo.setContext(activity.getApplicationContext());
        }
        removeAllViews();
        ListView listView = new ListView(activity);
        TextView emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.cmgame_sdk_game_list_empty);
        List<String> names = new ArrayList<>();
        for (GameInfo game : games) {
            names.add(game.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameInfo game = games.get(position);
                d_2 clickCallback = CmGameSdk.getGameClickCallback();
                if (clickCallback != null) {
                    clickCallback.gameClickCallback(game.getGameId(), game.getName());
                }
                H5GameActivity.showGameWithGameInfo(activity, game, null);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                f_2 readyCallback = CmGameSdk.getGameListReadyCallback();
                if (readyCallback != null) {
                    readyCallback.onGameListReady();
                }
            }
        });
    }
}
