package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrovia.doorbellphone.activity.GuideActivity;
import com.torrovia.doorbellphone.util.AppUtils;

/**
 * Launcher. The first run opens the guide (status 1 is saved by GuideActivity); a stored token
 * opens the main screen, which then sets up push and the community config itself; otherwise the
 * login screen. A shortcut start passes isShortcutOpen on to the main screen.
 */
public class ActivityWelcome extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (!AppUtils.isStatusActive(1)) {
            //首次启动，进入引导页
            intent = new Intent(this, GuideActivity.class);
        } else {
            String token = readPreference("token");
            if (!TextUtils.isEmpty(token) && !"none".equals(token)) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("isLoginIn", false);
                intent.putExtra("isShortcutOpen", getIntent().getBooleanExtra("isShortcutOpen", false));
            } else {
                intent = new Intent(this, ActivityLogin.class);
            }
        }
        startActivity(intent);
        finish();
    }
}
