/*
 * Drives the DVD remote screen, which uses key numbers 1 to 12 reached through two input paths.
 * The open and close rows and five transport buttons (play, suspend, stop, last, next) go through
 * onClick. A five-part Pie widget reports a segment index, which processClickEvent turns into
 * volume up, volume down, fast forward, fast rewind or exit. Both paths resolve a key number, its
 * learned flag from the shared buttonStatus and a large study icon, then call judgeValueOpenView.
 * viewSetData marks stored keys as learned, and allViewSetDefaultDrawable restores every normal
 * image.
 */
package com.garleno.zzwcamera.fragment.appliance_fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvivik.SDKCommonDef;
import com.garleno.com.zzwcamera.diywidget.Pie;
import com.garleno.zzwcamear.R;
import com.garleno.zzwteccamera.model.ButtonStatus;

import java.util.ArrayList;

/**
 * @ClassName: DVDFragment
 * @Description: DVD
 */
public class DVDFragment extends AbsHomeApplicanceFragment implements View.OnClickListener {

    private LinearLayout llOpen;
    private LinearLayout llClose;
    private ImageView ivOpen;
    private ImageView ivClose;
    /**
     * Five-segment control. Its images are set through the setLeft, setRight, setTop, setBottom
     * and setCenter Drwable setters, and taps on it arrive as an index in processClickEvent.
     */
    private Pie pie;
    private ImageButton ibPlay;
    private ImageButton ibSuspend;
    private ImageButton ibStop;
    private ImageButton ibLast;
    private ImageButton ibNext;

    /**
     * Maps a Pie segment index to a key number, and each pair lines up with where viewSetData
     * draws that key. Index 1 gives key 3 (top image), 3 gives key 4 (bottom), 2 gives key 11
     * (right), 4 gives key 12 (left) and 0 gives key 7 (center).
     */
    private void processClickEvent(int which) {
        // Any which outside 0 to 4 leaves keyNumber at -1 and isKeyLearned false.
        int keyNumber = -1;
        boolean isKeyLearned = false;
        // Lazily created, as in onClick, because a pie tap may be the first input the screen
        // receives.
        if (buttonStatus == null)
            buttonStatus = new ButtonStatus();
        if (which == 3) {
            keyNumber = 4;
            isKeyLearned = buttonStatus.isSound_sub();
            studyBigIcon = R.mipmap.homeappliance_sound_sub_big;
        } else if (which == 2) {
            keyNumber = 11;
            isKeyLearned = buttonStatus.isFast_forward();
            studyBigIcon = R.mipmap.homeappliance_fast_forward_big;
        } else if (which == 1) {
            keyNumber = 3;
            isKeyLearned = buttonStatus.isSound_add();
            studyBigIcon = R.mipmap.homeappliance_sound_add_big;
        } else if (which == 4) {
            keyNumber = 12;
            isKeyLearned = buttonStatus.isFast_rewind();
            studyBigIcon = R.mipmap.homeappliance_fast_rewind_big;
        } else if (which == 0) {
            keyNumber = 7;
            isKeyLearned = buttonStatus.isExit();
            studyBigIcon = R.mipmap.homeappliance_exit_big;
        }
        judgeValueOpenView(keyNumber, "", "", isKeyLearned);
    }


    @Override
    int consoleLayoutId() {
        return R.layout.fragment_appliance_dvd;
    }

    @Override
    protected void homeApplianceInitView(View rootView) {
        // The switch rows and transport buttons route to onClick, while pie taps bypass onClick
        // and reach processClickEvent with the segment index.
        llOpen = (LinearLayout) rootView.findViewById(R.id.ll_switch_open);
        llOpen.setOnClickListener(this);
        llClose = (LinearLayout) rootView.findViewById(R.id.ll_switch_close);
        llClose.setOnClickListener(this);

        ivOpen = (ImageView) rootView.findViewById(R.id.iv_switch_open);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_switch_close);
        // Uses the id pie_homeappliance_netbox, the same id NetBoxFragment looks up. The DVD
        // layout must therefore contain a Pie under that id, or the listener call below fails.
        pie = (Pie) rootView.findViewById(R.id.pie_homeappliance_netbox);
        ibPlay = (ImageButton) rootView.findViewById(R.id.ib_fragmentappliancedvd_play);
        ibSuspend = (ImageButton) rootView.findViewById(R.id.ib_fragmentappliancedvd_suspend);
        ibStop = (ImageButton) rootView.findViewById(R.id.ib_fragmentappliancedvd_stop);
        ibLast = (ImageButton) rootView.findViewById(R.id.ib_fragmentappliancedvd_last);
        ibNext = (ImageButton) rootView.findViewById(R.id.ib_fragmentappliancedvd_next);
        ibPlay.setOnClickListener(this);
        ibSuspend.setOnClickListener(this);
        ibStop.setOnClickListener(this);
        ibLast.setOnClickListener(this);
        ibNext.setOnClickListener(this);
        pie.setPieOnclickListener(new Pie.OnClickListener() {
            @Override
            public void onClickListener(int which) {
                processClickEvent(which);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the switch rows and transport buttons reach this method. The keys handled here (1,
        // 2, 5, 6, 8, 9, 10) and those handled by processClickEvent (3, 4, 7, 11, 12) never
        // overlap.
        int keyNumber = -1;
        boolean isKeyLearned = false;
        if (buttonStatus == null)
            buttonStatus = new ButtonStatus();
        if (viewId == R.id.ll_switch_open) {
            keyNumber = 1;
            isKeyLearned = buttonStatus.isStatus_open();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ll_switch_close) {
            keyNumber = 2;
            isKeyLearned = buttonStatus.isStatus_close();
            studyBigIcon = R.mipmap.camera_switch_study;
        } else if (viewId == R.id.ib_fragmentappliancedvd_play) {
            keyNumber = 8;
            isKeyLearned = buttonStatus.isPlay();
            studyBigIcon = R.mipmap.homeappliance_play_big;
        } else if (viewId == R.id.ib_fragmentappliancedvd_suspend) {
            keyNumber = 9;
            isKeyLearned = buttonStatus.isSuspend();
            studyBigIcon = R.mipmap.homeappliance_suspend_big;
        } else if (viewId == R.id.ib_fragmentappliancedvd_stop) {
            keyNumber = 10;
            isKeyLearned = buttonStatus.isStop();
            studyBigIcon = R.mipmap.homeappliance_stop_big;
        } else if (viewId == R.id.ib_fragmentappliancedvd_last) {
            // On this screen key 5 means last, while the amplifier uses 5 for mute and the net box
            // uses it for home. A key number only has meaning within one appliance.
            keyNumber = 5;
            isKeyLearned = buttonStatus.isLast();
            studyBigIcon = R.mipmap.homeappliance_last_big;
        } else if (viewId == R.id.ib_fragmentappliancedvd_next) {
            keyNumber = 6;
            isKeyLearned = buttonStatus.isNext();
            studyBigIcon = R.mipmap.homeappliance_next_big;
        }
        // isKeyLearned carries the current flag for the pressed key; the text arguments are always empty
        // here.
        judgeValueOpenView(keyNumber, "", "", isKeyLearned);
    }

    @Override
    int setHomeApplianceBigIcon() {
        return R.mipmap.camera_tv_bigicon;
    }

    @Override
    protected void allViewSetDefaultDrawable() {
        // Resets the pie segments and all the other images to normal but leaves the buttonStatus
        // flags as they are.
        pie.setLeftDrwable(R.mipmap.homeappliance_fast_rewind_normal);
        pie.setRightDrwable(R.mipmap.homeappliance_fast_forward_normal);
        pie.setTopDrwable(R.mipmap.homeappliance_sound_add_normal);
        pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub_normal);
        pie.setCenterDrwable(R.mipmap.homeappliance_exit_normal);

        ivOpen.setBackgroundResource(R.mipmap.camera_switch_normal);
        ivClose.setBackgroundResource(R.mipmap.camera_switch_normal);
        ibPlay.setImageResource(R.mipmap.homeappliance_play_normal);
        ibSuspend.setImageResource(R.mipmap.homeappliance_suspend_normal);
        ibStop.setImageResource(R.mipmap.homeappliance_stop_normal);
        ibLast.setImageResource(R.mipmap.homeappliance_last_normal);
        ibNext.setImageResource(R.mipmap.homeappliance_next_normal);
    }

    @Override
    protected void viewSetData(
            ArrayList<SDKCommonDef.ApplianceScenceKeySceneInfo> resultList) {
        // Handles every key number from 1 to 12 and ignores any other. Each case sets the flag and
        // the selected image together, in either order. Flags are only set to true here, and an
        // empty list changes nothing.
        for (int i = 0, size = resultList.size(); i < size; i++) {
            String key_scence_name = resultList.get(i).key_scence_name;
            int key_number = resultList.get(i).key_number;
            switch (key_number) {
                case 1:
                    buttonStatus.setStatus_open(true);
                    setSwitchDrawable2Colour(ivOpen, true);
                    break;
                case 2:
                    buttonStatus.setStatus_close(true);
                    setSwitchDrawable2Colour(ivClose, false);
                    break;
                case 3:
                    buttonStatus.setSound_add(true);
                    // Pie keys are redrawn through the widget's segment setters rather than on an
                    // ImageButton. Key 3 goes on top, matching index 1 in processClickEvent.
                    pie.setTopDrwable(R.mipmap.homeappliance_sound_add__select);
                    break;
                case 4:
                    buttonStatus.setSound_sub(true);
                    pie.setBottomDrwable(R.mipmap.homeappliance_sound_sub__select);
                    break;
                case 5:
                    ibLast.setImageResource(R.mipmap.homeappliance_last_select);
                    buttonStatus.setLast(true);
                    break;
                case 6:
                    buttonStatus.setNext(true);
                    ibNext.setImageResource(R.mipmap.homeappliance_next_select);
                    break;
                case 7:
                    pie.setCenterDrwable(R.mipmap.homeappliance_exit_select);
                    buttonStatus.setExit(true);
                    break;
                case 8:
                    ibPlay.setImageResource(R.mipmap.homeappliance_play_select);
                    buttonStatus.setPlay(true);
                    break;
                case 9:
                    ibSuspend.setImageResource(R.mipmap.homeappliance_suspend_select);
                    buttonStatus.setSuspend(true);
                    break;
                case 10:
                    ibStop.setImageResource(R.mipmap.homeappliance_stop_select);
                    buttonStatus.setStop(true);
                    break;
                case 11:
                    // Key 11 is drawn on the right segment and key 12 on the left, matching
                    // indices 2 and 4 in processClickEvent.
                    pie.setRightDrwable(R.mipmap.homeappliance_fast_forward_select);
                    buttonStatus.setFast_forward(true);
                    break;
                case 12:
                    buttonStatus.setFast_rewind(true);
                    pie.setLeftDrwable(R.mipmap.homeappliance_fast_rewind_select);
                    break;
            }
        }
    }

}
