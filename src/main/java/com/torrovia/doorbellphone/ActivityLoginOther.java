/*
 * Broadcasts ACTION_FINISH as soon as it is created, then stays on a screen that neither Back nor
 * outside taps can close, until its button calls APP.exit() and reopens ActivityLogin.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import net.calvetra.smarthome.R;

/**
 * Description：异地登录/被踢下线 界面
 */
public class ActivityLoginOther extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other);
        Intent intent = new Intent();
        intent.setAction(ACTION_FINISH);
        sendBroadcast(intent);
        findViewById(R.id.tv_activityotherlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APP.exit();
                Intent intent = new Intent(ActivityLoginOther.this, ActivityLogin.class);
                startActivity(intent);
            }
        });
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Swallowing Back on key-up keeps the user on this screen; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }
}
