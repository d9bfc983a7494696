/*
 * Edits the do-not-disturb period with one pair of hour and minute wheels shared by the start and
 * end times; pickerMode decides whether a wheel change updates startTime and tvTime1 or endTime
 * and tvTime2. The saved period is read from preferences as "HH:mm-HH:mm" when the view is built,
 * and the wheels are first positioned when onActivityCreated selects START_TIME. onCenterClick
 * runs checkAndSubmit, which sends the times through nHttpClient and shows a loading dialog. The
 * reply is held until at least QUERY_WAIT_TIME ms after the request; then finishTask saves the new
 * period, clears the change flags and switches the host NoDisturbActivity to NoDisturbFragment.
 */
package com.torrovia.doorbellphone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.NoDisturbActivity;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.ToastUtils2;
import com.torrovia.doorbellphone.diywidget.WheelView2;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.garleno.zzwcamera.net.body.response.CommonBean;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

public class SetNoDisturbFragment extends Fragment implements View.OnClickListener {

    /**
     * These values serve both as pickerMode values and as indexes into the saved "start-end"
     * string after it is split on '-'.
     */
    private static final int START_TIME = 0;
    private static final int END_TIME = 1;

    /**
     * -1 matches neither mode, so the first switchPickerMode call always applies its layout and
     * wheel positions.
     */
    private int pickerMode = -1;
    private TextView tvDesc1;
    private TextView tvDesc2;
    private TextView tvTime1;
    private TextView tvTime2;

    private WheelView2 hourPicker;
    private WheelView2 minutePicker;

    private NoDisturbActivity activity;
    private ImageView iv1;
    private ImageView iv2;

    /**
     * Each pair holds {hour, minute}; both stay {0, 0} when no period was saved.
     */
    private int[] startTime = new int[]{0, 0};
    private int[] endTime = new int[]{0, 0};

    /**
     * 时间选择的改变标记位:
     * 1 : 开始时间的分钟或结束时间的小时已改变
     * 2 : 开始时间的小时已改变
     * 4 : 结束时间的分钟已改变
     */
    private int timeInChanged = 0;
    private boolean hasSetNoDisturb;
    private Handler handler = new Handler();
    private CommonBean set;
    private String lastSetStr;
    private long reqTime;
    private long setTime;
    /**
     * Both outcomes wait until QUERY_WAIT_TIME ms have passed since reqTime. For example, a reply
     * after 400 ms posts finishTask 1100 ms later, while a reply after 2000 ms gives -500, which
     * is clamped to 0 so the task runs at once. On failure set stays null, which finishTask
     * reports as a connection failure.
     */
    private HttpResultCallback response = new HttpResultCallback() {
        @Override
        public void success(CommonBean obj) {
            set = obj;
            setTime = System.currentTimeMillis();
            long delta = QUERY_WAIT_TIME - (setTime - reqTime);
            handler.postDelayed(finishTask, delta <= 0 ? 0 : delta);
        }

        @Override
        public void faile() {
            set = null;
            setTime = System.currentTimeMillis();
            long delta = QUERY_WAIT_TIME - (setTime - reqTime);
            handler.postDelayed(finishTask, delta <= 0 ? 0 : delta);
        }
    };
    private static final int QUERY_WAIT_TIME = 1500;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Places the wheels for the start time. The earlier syncWheelDefaults call in bindViews
        // did nothing because pickerMode was still -1, and by now loadSavedSchedule has filled
        // startTime and endTime.
        switchPickerMode(START_TIME);
        activity.setTitle(R.string.time_paragraph);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a NoDisturbActivity, or this cast throws; finishTask and checkAndSubmit
        // call its methods.
        this.activity = (NoDisturbActivity) activity;
    }

    public void onCenterClick() {
        checkAndSubmit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setnodisturb_starttime:
                switchPickerMode(START_TIME);
                break;

            case R.id.rl_setnodisturb_endtime:
                switchPickerMode(END_TIME);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setnodisturb, null);
        // bindViews must run first, because loadSavedSchedule writes to tvTime1 and tvTime2.
        bindViews(view);
        loadSavedSchedule();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a finishTask still queued on the handler finds null and returns early.
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面统计
        AnalyticsUtils.onPageEnd("page_disturb_time_set");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        AnalyticsUtils.onPageStart("page_disturb_time_set");
    }

    /**
     * Entries run from "00" to "23", so each entry's list position equals the hour it shows.
     */
    private List<String> buildHourList() {
        List<String> hourData = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourData.add("0" + i);
            } else {
                hourData.add(i + "");
            }
        }
        return hourData;
    }

    /**
     * Entries run from "00" to "59", so each position equals its minute.
     */
    private List<String> buildMinuteList() {
        List<String> minuteData = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteData.add("0" + i);
            } else {
                minuteData.add(i + "");
            }
        }
        return minuteData;
    }

    private void loadSavedSchedule() {

        String lastTimeStr = AppUtils.ReadSharedPerference("app", "nodisturb");
        // "none" means no period is saved: both labels show 00:00 and the fields keep {0, 0}.
        if ("none".equals(lastTimeStr)) {
            tvTime1.setText("00:00");
            tvTime2.setText("00:00");
            hasSetNoDisturb = false;
        } else {
            // Any other value must look like "HH:mm-HH:mm", the shape finishTask stores; a
            // different shape makes the indexing or parseInt below throw. For example,
            // "22:30-07:00" gives startTime {22, 30} and endTime {7, 0}.
            String[] times = lastTimeStr.split("-");
            hasSetNoDisturb = true;
            tvTime1.setText(times[START_TIME]);//startTime
            tvTime2.setText(times[END_TIME]);//endTime
            String[] starts = times[START_TIME].split(":");
            String[] ends = times[END_TIME].split(":");
            this.startTime[0] = Integer.parseInt(starts[0]);
            this.startTime[1] = Integer.parseInt(starts[1]);
            this.endTime[0] = Integer.parseInt(ends[0]);
            this.endTime[1] = Integer.parseInt(ends[1]);
        }
    }

    private void syncWheelDefaults() {
        // While pickerMode is -1, neither case matches and the wheels keep their positions.
        switch (pickerMode) {
            case START_TIME:
                hourPicker.setDefault(startTime[0]);
                minutePicker.setDefault(startTime[1]);
                break;

            case END_TIME:
                hourPicker.setDefault(endTime[0]);
                minutePicker.setDefault(endTime[1]);
                break;
        }
    }

    private void onMinuteSelected(String minuteTxtVal) {
        switch (pickerMode) {
            case START_TIME:
                setMinuteText(tvTime1, minuteTxtVal);
                // Flags are ORed in, so they record which parts were touched, not whether a value
                // actually differs. The start minute sets bit 1, and so does the end hour in
                // onHourSelected.
                timeInChanged |= 1;
                startTime[1] = Integer.parseInt(minuteTxtVal.trim());
                break;

            case END_TIME:
                timeInChanged |= 4;
                setMinuteText(tvTime2, minuteTxtVal);
                endTime[1] = Integer.parseInt(minuteTxtVal.trim());
                break;
        }
    }

    private void bindViews(View view) {
        hourPicker = (WheelView2) view.findViewById(R.id.wv_setnodistrub_hour);// 小时
        minutePicker = (WheelView2) view.findViewById(R.id.wv_setnodistrub_minute);// 分钟
        view.findViewById(R.id.rl_setnodisturb_starttime).setOnClickListener(this);
        view.findViewById(R.id.rl_setnodisturb_endtime).setOnClickListener(this);
        iv1 = (ImageView) view.findViewById(R.id.iv_setnodistrub_arrow1);
        iv2 = (ImageView) view.findViewById(R.id.iv_setnodistrub_arrow2);
        tvDesc1 = (TextView) view.findViewById(R.id.tv_setnodistrub_desc1);
        tvDesc2 = (TextView) view.findViewById(R.id.tv_setnodistrub_desc2);
        tvTime1 = (TextView) view.findViewById(R.id.tv_setnodistrub_time1);
        tvTime2 = (TextView) view.findViewById(R.id.tv_setnodistrub_time2);
        List<String> hourData = buildHourList();
        List<String> minuteData = buildMinuteList();
        hourPicker.setData(hourData);
        minutePicker.setData(minuteData);
        hourPicker.setOnSelectListener(new WheelView2.WheelSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                onHourSelected(text);
            }
        });

        minutePicker.setOnSelectListener(new WheelView2.WheelSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                onMinuteSelected(text);
            }
        });
        syncWheelDefaults();
    }

    private java.lang.Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            // The dialog is closed even when the screen is gone, so it does not stay open after
            // the reply.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // The screen is gone: nothing is shown, and its next opening reads the server's time.
            if (activity == null) {
                return;
            }
            // On failure nothing is saved and timeInChanged is kept, so another center click can
            // resend the same times. A server error shows the server's errormsg.
            if (set == null || set.error != 0) {
                ToastUtils2.showToast(set == null ? getString(R.string.net_connect_fail) : set.errormsg);
                return;
            }
            // Only a successful reply stores the period and resets the flags before the switch to
            // NoDisturbFragment.
            AppUtils.SharedPerferencesCreat("app", "nodisturb", lastSetStr);
            timeInChanged = 0;
            activity.switchPage(NoDisturbFragment.class, null);
            ToastUtils2.showToast(getString(R.string.setting_success));
            AppUtils.saveStatus(2, true);
        }
    };
    private void setMinuteText(TextView tv, String minuteTxtVal) {
        // Keeps the label's hour part (param[0]) and replaces its minute, so the label must
        // already contain a colon.
        String[] param = tv.getText().toString().split(":");
        tv.setText(param[0] + ":" + minuteTxtVal);
    }

    private void submitSchedule() {
        String token = AppUtils.ReadSharedPerference("app", "token");
        // Times are sent as HH:mm:ss with seconds fixed at 00. For example, start {9, 5} and end
        // {23, 30} give "09:05:00" and "23:30:00".
        String sh = twoDigits(startTime[0]) + ":" + twoDigits(startTime[1]) + ":00";
        String eh = twoDigits(endTime[0]) + ":" + twoDigits(endTime[1]) + ":00";
        nHttpClient.updateUserSet(token, "0", "1", sh, eh, new NHttpResponseHandlerCallBack(getActivity(), response));
        this.loadingDialog = LoadingDialog.with(getActivity())
                .loadingDescText(getString(R.string.awaiting))
                .show();
        // reqTime is taken after the request call and the dialog are started; the reply callbacks
        // measure the minimum wait from this moment.
        reqTime = System.currentTimeMillis();
        // Dropping the last three characters (":00") turns the example above into "09:05-23:30",
        // the shape loadSavedSchedule parses; it is stored only after a successful reply.
        lastSetStr = sh.substring(0, sh.length() - 3) + "-" + eh.substring(0, eh.length() - 3);
    }

    private void onHourSelected(String hourTxtVal) {
        switch (pickerMode) {
            case START_TIME:
                timeInChanged |= 2;
                setHourText(tvTime1, hourTxtVal);
                startTime[0] = Integer.parseInt(hourTxtVal.trim());
                break;

            case END_TIME:
                timeInChanged |= 1;
                setHourText(tvTime2, hourTxtVal);
                endTime[0] = Integer.parseInt(hourTxtVal.trim());
                break;
        }
    }

    private void switchPickerMode(int pickerMode) {
        // Reselecting the active row returns early, so the wheels are not snapped back to the
        // stored time.
        if (pickerMode == this.pickerMode) {
            return;
        }
        this.pickerMode = pickerMode;
        switch (pickerMode) {
            case START_TIME:
                iv1.setImageResource(R.drawable.ic_triangle);
                iv2.setImageResource(0);
                tvDesc1.setEnabled(true);
                tvDesc2.setEnabled(false);
                tvTime1.setEnabled(true);
                tvTime2.setEnabled(false);
                break;

            case END_TIME:
                iv2.setImageResource(R.drawable.ic_triangle);
                iv1.setImageResource(0);
                tvDesc2.setEnabled(true);
                tvDesc1.setEnabled(false);
                tvTime2.setEnabled(true);
                tvTime1.setEnabled(false);
                break;
        }
        // Moves both wheels to the time stored for the newly active row.
        syncWheelDefaults();
    }

    private LoadingDialog loadingDialog;

    private void setHourText(TextView tv, String hourTxtVal) {
        // Keeps the minute part after the colon; a label without a colon would make param[1]
        // throw.
        String[] param = tv.getText().toString().split(":");
        tv.setText(hourTxtVal + ":" + param[1]);
    }

    private void checkAndSubmit() {
        if (hasSetNoDisturb) {//already setted nodisturb
            // These locals shadow the fields; the values returned by the activity are compared
            // with the edited fields.
            int[] startTime = activity.getStartTime();//startTime
            int[] endTime = activity.getEndTime();//endTime
            // A flag value of 0 means no wheel was moved since loading or since the last
            // successful save.
            if (timeInChanged == 0) {//no changes
                ToastUtils2.showToast(getString(R.string.time_no_change));
                return;
            }
            // Flags alone are not enough, because scrolling a wheel away and back sets a flag
            // while the value stays the same. For example, with the activity's start at {22, 0},
            // an edit to {23, 0} submits, but an edit back to {22, 0} falls through to the
            // no-change message.
            if ((startTime[0] != this.startTime[0] || startTime[1] != this.startTime[1])) {
                submitSchedule();
                return;
            }
            if ((endTime[0] != this.endTime[0] || endTime[1] != this.endTime[1])) {
                submitSchedule();
                return;
            }
            ToastUtils2.showToast(getString(R.string.time_no_change));
        } else {//new setting schedule when last setting schedule is none
            if (timeInChanged == 15) {
                ToastUtils2.showToast(getString(R.string.not_commit));
                return;
            }
            // With no saved period, the current fields are sent whether or not the wheels moved,
            // so the default 00:00 to 00:00 can be submitted.
            submitSchedule();
        }
    }

    private String twoDigits(int num) {
        // Pads 0 to 9 with a leading zero: 5 becomes "05", while 12 stays "12".
        return num < 10 ? "0" + num : num + "";
    }
}
