/*
 * Shows a read-only detail page for one gateway passed in the launching intent under
 * "gatewayinfo". onCreate inflates the layout, then initView looks up the text views and wires the
 * back button, then initData fills them. That order matters because initData writes into the views
 * that initView finds. Security, voice prompt and auto-update flags are shown as on or off
 * strings, while type and time zone are fixed text.
 */
package com.garleno.zzwcamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;

public class AJBGatewayInfoActivity extends BaseActivity {
    private SDKCommonDef.IpcInfomation gateway;//安居宝网关对象
    private TextView tvNum;//序列号
    private TextView tvName;//名字
    private TextView tvScurity;
    private TextView tvType;//类型
    private TextView tvVersion;//版本
    private TextView tvTime;//时区
    private TextView tvSound;//语音提示
    private TextView tvUpdate;//自动升级
    private TextView tVTitle;


    private void initData() {
        //获取设备里的数据
        //拿到传递过来的摄像头数据
        gateway = (SDKCommonDef.IpcInfomation) getIntent().getSerializableExtra("gatewayinfo");
        tvNum.setText(gateway.ipc_serial_number);
        tvName.setText(gateway.name);
        // The int argument picks the resource overload of setText, so the screen shows the
        // localised string rather than a number.
        tvScurity.setText(gateway.safe_status ?  R.string.on_securityed : R.string.off_securityed);
        tvType.setText("ACME_WG");
        tvVersion.setText(gateway.ipc_version);
        tvTime.setText("GTM+08:00");
        tvSound.setText(gateway.voice_prompt_active ? R.string.opened:R.string.closed);
        tvUpdate.setText(gateway.level_up ? R.string.opened :  R.string.closed);

        tVTitle.setText(R.string.getaway_detail);
    }

    private void initView() {
        tvNum = (TextView) findViewById(R.id.tv_deviceinfo_num);
        tvName = (TextView) findViewById(R.id.tv_deviceinfo_name);
        tvScurity = (TextView) findViewById(R.id.tv_deviceinfo_security);
        tvType = (TextView) findViewById(R.id.tv_deviceinfo_type);
        tvVersion = (TextView) findViewById(R.id.tv_deviceinfo_version);
        tvTime = (TextView) findViewById(R.id.tv_deviceinfo_time);
        tvSound = (TextView) findViewById(R.id.tv_deviceinfo_sound);
        tvUpdate = (TextView) findViewById(R.id.tv_deviceinfo_update);

        tVTitle = (TextView) findViewById(R.id.tv_title);

        Button mBtnMenuLeft = (Button) findViewById(R.id.but_menu_left);
        mBtnMenuLeft.setVisibility(View.VISIBLE);
        // The back button closes only this screen and returns to the one that launched it.
        mBtnMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajbgateway_info);
        initView();
        initData();
    }
}
