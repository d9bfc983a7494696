// Stand-in for the game SDK's BaseActivity2 (the SDK is not served): its screens' base, content view and set-up steps.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity2 extends Activity {
    protected final String TAG = "gamesdk_" + getClass().getSimpleName();

    public abstract int getContentViewRsId();

    public abstract void initView();

    public abstract void init();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRsId());
        init();
    }
}
