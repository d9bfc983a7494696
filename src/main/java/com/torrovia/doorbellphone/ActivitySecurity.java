/*
 * Shows the smart-gateway page with a visible back button that finishes it. APP.securityPageOpen
 * is set true in onCreate and false in onDestroy, so it stays true from this activity's creation
 * until its destruction.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.calvetra.smarthome.R;

public class ActivitySecurity extends BaseActivity implements View.OnClickListener {

    private final String logTag = ActivitySecurity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        APP.securityPageOpen=true;
        Button goBack = (Button) findViewById(R.id.btn_back);
        goBack.setVisibility(View.VISIBLE);
        goBack.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.smart_gateway);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        com.torrovia.doorbellphone.util.LogUtil2.e(logTag, "onDestroy");
        // Cleared after super.onDestroy, pairing with the set in onCreate.
        APP.securityPageOpen = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
               finish();
               break;
        }
    }
}
