/*
 * Shows one of three message lists (alarm, device or system events) by putting the matching
 * fragment into the activity_message container and setting the title to match. While the screen
 * exists, it also shows or hides a no-network banner. onCreate binds the views before calling
 * init, so the title view already exists when init writes to it. onCreate then registers a
 * connectivity receiver, and onDestroy unregisters it.
 */
package com.garleno.zzwcamera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.fragment.AlarmEventsFragment;
import com.garleno.zzwcamera.fragment.DeviceEventsFragment;
import com.garleno.zzwcamera.fragment.ServiceEventsFragment;
import com.garleno.zzwcamera.util.UserUtilLib;

/**
 * 消息中心，显示设备异常消息、系统消息。
 */
public class MessageActivity extends BaseActivity {

    public FrameLayout frameLayout;
    private ImageButton ivBack;
    private TextView tvTitle;
    private NetBroadCast netBoradCast;
    private TextView tvHasNet;
    /**
     * This string is the same one ConnectivityManager.CONNECTIVITY_ACTION holds, so the filter
     * below ends up listing one action in two entries.
     */
    static private final String netACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private void init(){
         // If the caller passes no extra, the value falls back to 1, so the alarm list and its
         // title are shown.
         int type = getIntent().getIntExtra("activityType",1);
        //获取管理器
        FragmentManager manager = getSupportFragmentManager();
        //获取事物
        FragmentTransaction transaction = manager.beginTransaction();
        // Example: activityType 2 puts a new DeviceEventsFragment into the container and sets the
        // title to device_message.
        switch (type){
            //展示设备异常界面
            case 1:
                transaction.replace(R.id.activity_message,new AlarmEventsFragment());
                tvTitle.setText(R.string.device_warm);
                break;
            //展示设备消息界面
            case 2:
                transaction.replace(R.id.activity_message,new DeviceEventsFragment());
                tvTitle.setText(R.string.device_message);
                break;
            //展示系统消息界面
            case 3:
                transaction.replace(R.id.activity_message,new ServiceEventsFragment());
                tvTitle.setText(R.string.system_message);
                break;
            // Any value outside 1 to 3 shows the alarm list but does not call setText, so the
            // title keeps whatever text the layout gives it.
            default:
                transaction.replace(R.id.activity_message,new AlarmEventsFragment());
                break;
        }
        // The replace is committed on every onCreate, so a recreated activity puts a fresh
        // fragment in place of whatever the container held.
        transaction.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        frameLayout = (FrameLayout) findViewById(R.id.activity_message);
        ivBack = (ImageButton) findViewById(R.id.ib_fragmentmessage_back);
        tvTitle = (TextView) findViewById(R.id.tv_fragmengmessage_title);
        tvHasNet = (TextView) findViewById(R.id.tv_no_net);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });
        // This call must come after the findViewById calls, because init writes to tvTitle.
        init();
        netBoradCast=new NetBroadCast();
        IntentFilter filter=new IntentFilter();
        filter.addAction(netACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the activity does.
        registerReceiver(netBoradCast, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netBoradCast);
        super.onDestroy();
    }
    /**
     * The receiver is an inner class so that it can reach tvHasNet. It hides the banner when
     * UserUtilLib.isNetConneted reports a connection and shows it otherwise.
     */
    private class NetBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with a null action is ignored. Both checks below match the same action
            // and compute the same visibility from the same test.
            if (intent.getAction() != null) {
                if (intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (UserUtilLib.isNetConneted(context)) {
                        tvHasNet.setVisibility(View.GONE);
                    } else {
                        tvHasNet.setVisibility(View.VISIBLE);
                    }

                }
                if (ConnectivityManager.CONNECTIVITY_ACTION
                        .equals(intent.getAction())) {
                    if (UserUtilLib.isNetConneted(context)) {
                        tvHasNet.setVisibility(View.GONE);
                    } else {
                        tvHasNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
