/*
 * Teaches one remote-control key to an appliance. The user taps the start area to ask the SDK
 * client to begin learning, then taps the over button to stop. The appliance, sensor, camera and
 * key come from intent extras that are read once in onCreate. SDK callbacks never touch views
 * directly: they post a message code to mHandler, and handleMessage switches the screen between
 * learning, success and failure. Stopping is only reachable after a successful start, because the
 * over button stays hidden until START_STUDY is handled.
 */
package com.garleno.zzwcamera.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.Response;
import com.garleno.zzwcamera.util.ToastUtils;

/**
 * 学习信号界面
 */

public class ApplianceStudyActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack, btnOver;
    private TextView tvTitle, tvDescribe_1, tvDescribe_2, tvDescribe_3, tvStatus;
    private FrameLayout flStart;
    private ImageView ivTurn, ivBg;
    /**
     * These are the message codes posted by the SDK callbacks and handled in mHandler. Each must
     * stay distinct because sendHandlerEmptyMessage deduplicates by code.
     */
    private final int START_STUDY = 1;
    private final int START_STUDY_ERROR = 2;
    private final int STOP_STUDY_SUCCESS = 3;
    private final int STOP_STUDY_FAIL = 4;
    private String sensorSerialNumber,sensorId, applianceId;
    /**
     * keyNumber defaults to 1 when its extra is absent. big_icon defaults to -1 and is passed to
     * setBackgroundResource as given.
     */
    private int keyNumber, big_icon;
    private String ipcId;
    private String key_scence_name;

    private void initData() {
        applianceId = getIntent().getStringExtra("applianceId");
        sensorSerialNumber = getIntent().getStringExtra("sensorSerialNumber");
        sensorId = getIntent().getStringExtra("sensorId");
        keyNumber = getIntent().getIntExtra("keyNumber", 1);
        big_icon = getIntent().getIntExtra("big_icon",-1);
        ipcId = getIntent().getStringExtra("ipcId");
        key_scence_name = getIntent().getStringExtra("key_scence_name");
        // Only presence matters here. Any non-empty value puts learn_hint1 on the second line,
        // while a missing or empty extra puts learn_hint3 there.
        String is_air_condition = getIntent().getStringExtra("is_air_condition");

        String describe1 = getString(R.string.learn_hint1);
        String describe2 = getString(R.string.learn_hint2);
        String describe3 = getString(R.string.learn_hint3);
        String describe4 = getString(R.string.learn_hint4);

        // initData writes straight into views, so onCreate must call initView first or these
        // fields would still be null.
        tvDescribe_1.setText(describe2);
        ivBg.setBackgroundResource(big_icon);

        if (TextUtils.isEmpty(is_air_condition)) {
            tvDescribe_2.setText(describe3);
        } else {
            tvDescribe_2.setText(describe1);
        }
        tvDescribe_3.setText(describe4);
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.but_menu_left);
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.learn_order);
        tvDescribe_1 = (TextView) findViewById(R.id.tv_activitystudyinfrared_describe1);
        tvDescribe_2 = (TextView) findViewById(R.id.tv_activitystudyinfrared_describe2);
        tvDescribe_3 = (TextView) findViewById(R.id.tv_activitystudyinfrared_describe3);
        ivTurn = (ImageView) findViewById(R.id.iv_activitystudy_turn);
        ivBg = (ImageView) findViewById(R.id.iv_activitystudy_bg);
        ivTurn.setVisibility(View.GONE);
        flStart = (FrameLayout) findViewById(R.id.fl_activitystudy_start);
        flStart.setOnClickListener(this);
        btnOver = (Button) findViewById(R.id.btn_activitystudy_over);
        btnOver.setOnClickListener(this);
        btnOver.setVisibility(View.GONE);
        tvStatus = (TextView)findViewById(R.id.tv_activitystudy_staus);
    }


    /**
     * Posts a message code unless one with the same code is already queued. Repeated callbacks
     * that arrive before the main thread catches up therefore collapse into one screen update.
     */
    private void sendHandlerEmptyMessage(int what){
        if(mHandler!=null && !mHandler.hasMessages(what)){
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * This handler is built in a field initializer, so it is bound to the main thread that
     * constructs the activity. The SDK callbacks post here instead of changing views from whatever
     * thread they run on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case START_STUDY:
                    ivTurn.setVisibility(View.VISIBLE);
                    btnOver.setVisibility(View.VISIBLE);
                    // The start area is disabled while learning so a second start request cannot
                    // be sent. Both stop outcomes make it clickable again.
                    flStart.setClickable(false);
                    // The icon makes one full turn about its own centre every 2000 ms, at a linear
                    // rate and repeating forever, until clearAnimation runs in either stop case.
                    RotateAnimation mAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
                    mAnimation.setDuration(2000);//设置动画持续时间
                    mAnimation.setInterpolator(new LinearInterpolator());
                    mAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
                    ivTurn.setAnimation(mAnimation);
                    mAnimation.start();
                    tvStatus.setText(R.string.learning);
                    tvStatus.setTextColor(Color.BLACK);
                    break;
                case START_STUDY_ERROR:
                    // A failed start only shows a toast. The screen stays idle and the start area
                    // stays clickable.
                    ToastUtils.showToast(ApplianceStudyActivity.this,getString(R.string.wait_retry));
                    break;
                case STOP_STUDY_SUCCESS:
                    flStart.setClickable(true);
                    tvStatus.setTextColor(Color.BLUE);
                    tvStatus.setText(R.string.learn_success);
                    ivTurn.setVisibility(View.GONE);
                    btnOver.setVisibility(View.GONE);
                    ivTurn.clearAnimation();
                    break;
                case STOP_STUDY_FAIL:
                    flStart.setClickable(true);
                    tvStatus.setTextColor(Color.RED);
                    tvStatus.setText(R.string.learn_fail);
                    ivTurn.setVisibility(View.GONE);
                    btnOver.setVisibility(View.GONE);
                    ivTurn.clearAnimation();
                    break;
            }
        }
    };

    //开始学习
    private void startStudy(){
        // Sends the learn request for the key chosen by keyNumber. The result only arrives through
        // the callback, which hands off to mHandler.
        user.startStudyApplianceButton(ipcId, sensorSerialNumber, sensorId, applianceId, keyNumber, new Response() {
            @Override
            public void CallBackSuccess(Object response) {
                sendHandlerEmptyMessage(START_STUDY);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error_code ) {
                sendHandlerEmptyMessage(START_STUDY_ERROR);
            }
        });
    }

    //停止学习
    private void stopStudy(){
        // The stop call is given the key number and scene name received in the intent, plus a
        // fixed false flag.
        SDKCommonDef.ApplianceScenceKeySceneInfo applianceScenceKeySceneInfo = new SDKCommonDef.ApplianceScenceKeySceneInfo();
        applianceScenceKeySceneInfo.key_number = keyNumber;
        applianceScenceKeySceneInfo.key_scence_name = key_scence_name;
        user.stopStudyApplianceButton(ipcId, sensorSerialNumber,sensorId, applianceId, false,applianceScenceKeySceneInfo, new Response() {
            @Override
            public void CallBackSuccess(Object response) {
                sendHandlerEmptyMessage(STOP_STUDY_SUCCESS);
            }

            @Override
            public void CallBackFail(SDKCommonDef.ErrorCode error_code) {
                sendHandlerEmptyMessage(STOP_STUDY_FAIL);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back only calls finish, without a stop request. Start and stop each issue one SDK call.
        switch (v.getId()) {
            case R.id.but_menu_left:
                finish();
                break;
            case R.id.fl_activitystudy_start:
                startStudy();
                break;
            case R.id.btn_activitystudy_over:
                stopStudy();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_study);
        initView();
        initData();
    }
}
