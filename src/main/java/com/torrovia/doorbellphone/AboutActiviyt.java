/*
 * Shows a titled page whose back button closes it, with a line holding the app's version name.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

/**
 * About screen: app name and version.
 */
public class AboutActiviyt extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.about);
        Button backBtn = (Button) findViewById(R.id.btn_back);
        // The title bar's back button is made visible here and simply finishes this screen.
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView versionText = (TextView) findViewById(R.id.tv_about_version);
        // The version name is filled into the about_version format string.
        versionText.setText(getString(R.string.about_version, AppUtils.getAppVersionName(this)));
    }
}
