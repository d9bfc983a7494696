/*
 * Shows Wi-Fi setup hints and passes the camera details on to the Wi-Fi config screen. Next goes
 * through WifiConfigPromptActivityPermissionsDispatcher, which calls getWifiPer once the
 * permissions are held or granted, or wifiPerNeverAsk once they are refused for good. getWifiPer
 * forwards the id, name and address extras read in initData and closes this screen, while Back
 * returns to ActivityAddCamere.
 */
package com.garleno.zzwcamera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.util.ToastUtils;

public class WifiConfigPromptActivity extends BaseActivity {

    private Button btnBack,btnNext;
    private TextView tvExplain_02,tvExplain_03;
    private String ipcID;
    private String name;
    private String addressName;
    private String addressID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config_prompt);
        initView();
        initData();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.but_menu_left);
        btnNext = (Button) findViewById(R.id.btn_wificonfigprompt_next);
        tvExplain_02 = (TextView) findViewById(R.id.tv_wificonfigprompt_explain02);
        tvExplain_03 = (TextView) findViewById(R.id.tv_wificonfigprompt_explain03);

        btnBack.setVisibility(View.VISIBLE);
        // Opens ActivityAddCamere with isvalue false and finishes, so this screen is not left on
        // the back stack.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WifiConfigPromptActivity.this, ActivityAddCamere.class);
                intent.putExtra("isvalue", false);
                startActivity(intent);
                WifiConfigPromptActivity.this.finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click may show the system permission prompt instead of moving on at once.
                WifiConfigPromptActivityPermissionsDispatcher.getWifiPerWithPermissionCheck(WifiConfigPromptActivity.this);
            }
        });
    }

    /**
     * Public so the dispatcher in the same package can call it once the permissions are held.
     */
    public void getWifiPer(){
        skipWificonfig();
    }

    private void skipWificonfig() {
        Intent intent = new Intent(WifiConfigPromptActivity.this, ActivityWificonfig.class);
        intent.putExtra("id", ipcID);
        intent.putExtra("name", name);
        intent.putExtra("addressName", addressName);
        intent.putExtra("addressID", addressID);
        startActivityForResult(intent, 1);
        finish();
    }

    /**
     * Called only after a denial where the system will no longer ask; the toast is the only
     * feedback.
     */
    public void wifiPerNeverAsk(){
        ToastUtils.showToast(this,getString(R.string.wifi_config_per));
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its request code and call getWifiPer or
        // wifiPerNeverAsk.
        WifiConfigPromptActivityPermissionsDispatcher.onRequestPermissionsResult(WifiConfigPromptActivity.this,requestCode, grantResults);
    }

    private void initData() {
        SpannableString spanExplain_02 = new SpannableString(getString(R.string.wifi_config_hint1));
        // Fixed character offsets colour chars 27 to 37 of wifi_config_hint1 and, below, 9 to 25
        // of wifi_config_hint2; setSpan throws if a range passes the end of the text, so every
        // translation must be long enough.
        spanExplain_02.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 27, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvExplain_02.setText(spanExplain_02);

        SpannableString spanExplain_03 = new SpannableString(getString(R.string.wifi_config_hint2));
        spanExplain_03.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 9, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvExplain_03.setText(spanExplain_03);

        ipcID = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        addressName = getIntent().getStringExtra("addressName");
        addressID = getIntent().getStringExtra("addressID");
    }


}
