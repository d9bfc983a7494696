/*
 * Screen that PushService's notifications open through their PendingIntent. onCreate sets the
 * event_fragment layout as its content.
 */
package com.garleno.zzwcamera.push;

import android.os.Bundle;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.activity.BaseActivity;

public class MessageActivity extends BaseActivity {

    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_fragment);
        getIntent().getStringExtra("");
    }
}
