package com.torrovia.doorbellphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CmGameActivityTest {

    @Test
    public void opensGameCentreAndHandsCallbacksBackOnClose() {
        ActivityController<CmGameActivity> controller = Robolectric.buildActivity(CmGameActivity.class).setup();
        CmGameActivity activity = controller.get();

        assertEquals(activity.getString(R.string.cmGame), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, ((Button) activity.findViewById(R.id.btn_back)).getVisibility());
        GameView gameView = (GameView) activity.findViewById(R.id.gameView);
        assertNotNull(gameView);
        assertEquals(2, gameView.getChildCount());
        assertSame(activity, CmGameSdk.getGameClickCallback());
        assertSame(activity, CmGameSdk.getGamePlayTimeCallback());
        assertSame(activity, CmGameSdk.getGameAccountCallback());

        controller.pause().stop().destroy();

        assertNull(CmGameSdk.getGameClickCallback());
        assertNull(CmGameSdk.getGamePlayTimeCallback());
        assertNull(CmGameSdk.getGameAccountCallback());
        assertNull(CmGameSdk.getGameExitInfoCallback());
        assertNull(CmGameSdk.getGameListReadyCallback());
    }
}
