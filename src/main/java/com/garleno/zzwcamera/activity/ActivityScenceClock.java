/*
 * Edits a scene's timer. It reads the scene from the intent, parses its open_time into hour and
 * minute for a 24-hour picker, and sets the switch from is_open_time. Flipping the switch sends
 * the current time at once and keeps the screen open. The complete button sends the time and
 * closes on success. Request results reach the user as toasts through myHandler. setResult hands
 * the scene, changed in place, back to the caller with result code 9.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvivik.SDKCommonDef.DeviceEntity;
import com.norvivik.SDKCommonDef.ErrorCode;
import com.norvivik.SDKCommonDef.ScenceEntity;
import com.kyleduo.switchbutton.SwitchButton;
import com.torrovia.smarthouse.zzw.commonlib.util.Log2;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.iface.Response;

import java.util.ArrayList;

/**
 * 定时
 *
 */
public class ActivityScenceClock extends BaseActivity implements OnClickListener {

    private Button but_left, but_right;
    private TimePicker timePicker;
    private SwitchButton clockSwitch;
    private ArrayList<DeviceEntity> sensorEntityList = new ArrayList<>();
    private ScenceEntity scenceEntity;
    /**
     * Both default to 0 when open_time cannot be parsed. Afterwards they track the picker, and
     * setTime sends them.
     */
    private int hour = 0;
    private int minute = 0;

    /**
     * Only FALI and SUCCESS are handled by myHandler.
     */
    private final int REFRESH_LIST = 0x01;
    private final int TOAST = 0x02;
    private final int FALI = 0x03;
    private final int SUCCESS = 0x05;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenceclock);
        scenceEntity = (ScenceEntity) getIntent().getSerializableExtra(
                "scenceEntity");

        initView();
        initListView();
    }

    private void initListView() {
    }

    private void initView() {
        but_right = (Button) findViewById(R.id.but_menu_right);
        but_left = (Button) findViewById(R.id.but_menu_left);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.scene_timing);

        but_right.setText(R.string.complete);
        but_right.setVisibility(View.VISIBLE);

        but_left.setBackgroundResource(R.mipmap.fanhui);
        but_left.setVisibility(View.VISIBLE);

        but_left.setOnClickListener(this);
        but_right.setOnClickListener(this);

        clockSwitch = (SwitchButton) findViewById(R.id.switch_clock);
        timePicker = (TimePicker) findViewById(R.id.timepicker);
        boolean is_open_time = scenceEntity.is_open_time;
        // open_time must be non-null here; it is split on ":".
        String[] mString = scenceEntity.open_time.split(":");

        try {
            // Only the three-part form is read. Example: "7:05:00" gives hour 7 and minute 5,
            // while "7:05" leaves both at 0. If the hour parses and the minute does not, the hour
            // is kept and the minute stays 0.
            if (mString.length == 3) {
                hour = Integer.parseInt(mString[0]);
                minute = Integer.parseInt(mString[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置时间picker为24小时制
        timePicker.setIs24HourView(true);
        // setHour and setMinute need API 23. On older devices the picker shows its own default,
        // but the hour and minute fields still hold the parsed values that will be sent.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }

        // When the timer is off, the picker keeps whatever visibility the layout gives it.
        if (is_open_time) {
            timePicker.setVisibility(View.VISIBLE);
            clockSwitch.setChecked(true);
        }
        if (!is_open_time) {
            clockSwitch.setChecked(false);
        }

        // The listener is attached after setChecked, so setting the initial state does not send a
        // request.
        clockSwitch
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isCheck) {
                        if (isCheck) {
                            timePicker.setVisibility(View.VISIBLE);
                            scenceEntity.is_open_time = true;
                        }
                        if (!isCheck) {
                            timePicker.setVisibility(View.GONE);
                            scenceEntity.is_open_time = false;
                        }
                        // Sends immediately with isClose false, so the screen stays open after a
                        // toggle.
                        setTime(isCheck, false);

                    }
                });
        // Picker changes only update the fields; nothing is sent until the switch is flipped or
        // complete is pressed.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                hour = i;
                minute = i1;

            }
        });

    }

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     * sendMessage lets the request callbacks show toasts from any thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FALI:
                    Toast.makeText(ActivityScenceClock.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case SUCCESS:
                    Toast.makeText(ActivityScenceClock.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);

        }

        ;
    };

    /**
     * obj stays null when string is null, but both handled cases call toString on obj, so callers
     * pass a string.
     */
    private void sendMessage(int what, String string) {
        Message msg = myHandler.obtainMessage();
        msg.what = what;
        if (string != null)
            msg.obj = string;
        myHandler.sendMessage(msg);
    }

    /**
     * The caller gets the scene back under "updateScenceEntity" with result code 9.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("updateScenceEntity", scenceEntity);
        setResult(9, intent);
    }

    private void setTime(boolean isOpen, final boolean isClose) {

        // The minute is zero-padded but the hour is not: hour 8 and minute 5 give "8:05:00", and
        // 14 and 30 give "14:30:00".
        String open_time = "";
        if (minute < 10) {
            open_time = hour + ":0" + minute + ":00";
        } else {
            open_time = hour + ":" + minute + ":00";
        }
        // Written to the scene before the request, so the shown scene keeps this time even if the
        // request fails.
        scenceEntity.open_time = open_time;
        Log2.i("ActivityScenceClock", scenceEntity.scence_id + "-----------" + open_time);
        user.SetTimeScence(scenceEntity.scence_id, open_time, isOpen,
                new Response() {

                    @Override
                    public void CallBackSuccess(Object response) {
                        sendMessage(SUCCESS, ActivityScenceClock.this
                                .getString(R.string.set_success));
                        setResult();
                        // Only the complete button closes the screen, and only after a successful
                        // request.
                        if (isClose) {
                            finish();
                        }

                    }

                    @Override
                    public void CallBackFail(ErrorCode errorCode) {
                        sendMessage(FALI,
                                ActivityScenceClock.this.getString(R.string.set_fail));

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_menu_left:
                // Back still returns the scene, including any open_time and is_open_time changes
                // made by earlier toggles.
                setResult();
                finish();
                break;
            case R.id.but_menu_right:

                setTime(clockSwitch.isChecked(), true);
                break;

            default:
                break;
        }
    }

}
