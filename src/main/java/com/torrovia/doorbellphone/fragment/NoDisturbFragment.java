/*
 * Do-not-disturb settings page: a switch that turns the mode on or off, and a time row that shows
 * the schedule and opens the schedule editor. Turning the switch on or off slides and fades the
 * time row in or out. The two animators are built once and then cached, and the switch is blocked
 * while one runs. The page reads the switch state and the stored times from its NoDisturbActivity
 * host, and the host can ask back through isNeedUpdate and getCurState.
 */
package com.torrovia.doorbellphone.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.torrovia.doorbellphone.NoDisturbActivity;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

/**
 * 免打扰设置页面
 */
public class NoDisturbFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private SwitchButton switchButton;
    private View timeItem;
    private Animator showAnimator;
    private Animator hideAnimator;
    /**
     * The cast makes this fragment usable only inside NoDisturbActivity; any other host throws
     * ClassCastException in onAttach.
     */
    private NoDisturbActivity host;
    private TextView timeText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (NoDisturbActivity) context;
    }
    
    /**
     * Built on first use and then cached. The row height is read only at that point, so a height
     * of 0 (before layout) or a later change in size is not picked up. The hide animation moves
     * the row up by its own height while fading it to transparent over 200 ms.
     */
    public Animator getOutAnimator()
    {
    	if (hideAnimator != null) {
            return hideAnimator;
        }
        int h = timeItem.getHeight();

        ObjectAnimator translationOut = ObjectAnimator.ofFloat(timeItem, "translationY", 0.0f * h, -1.0f * h);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(timeItem, "alpha", 1.0f, 0.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationOut, alphaOut);
        set.setDuration(200);

        hideAnimator = set;
        return set;
    }
    
    public boolean isNeedUpdate()
    {
    	// The fragment reports that a save is needed when the switch differs from the stored
    	// status for index 2.
    	return switchButton.isChecked() != AppUtils.isStatusActive(2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nodisturb, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        animateSwitch(checked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_nodisturb_timeItem:
            // Opens the schedule editor through the host activity, with no arguments.
            host.switchPage(SetNoDisturbFragment.class, null);
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        
    	showAnimator = null;
    	hideAnimator = null;
    	timeItem.clearAnimation();
    	host = null;
    }

    public void onFragmentVisible() {
        // Brings the switch back in line with the host whenever the page becomes visible again,
        // and reloads the stored schedule text.
        switchButton.setChecked(host.isSetNoDisturb());

        String schedule = AppUtils.ReadSharedPerference("app", "nodisturb");

        // The stored value "none" is shown as an empty range; any other value, null included, is
        // passed to setText unchanged.
        String text = "none".equals(schedule)? "00:00-00:00" : schedule;

        timeText.setText(text);
    }

    private void initViews(View view) {

        switchButton = (SwitchButton) view.findViewById(R.id.sb_nodisturb);
        // The state is set before the listener is attached, so the initial value does not start an
        // animation.
        switchButton.setChecked(host.isSetNoDisturb());
        switchButton.setOnCheckedChangeListener(this);

        timeItem = view.findViewById(R.id.rl_nodisturb_timeItem);
        timeText = (TextView) view.findViewById(R.id.tv_nodistrub_time);
        
        timeItem.setOnClickListener(this);
               
        // The row is made visible only when the mode is on; otherwise it keeps whatever visibility
        // the layout gives it.
        if (host.isSetNoDisturb())
        	timeItem.setVisibility(View.VISIBLE);

        String text;
        if (host.hasCacheNoDistrubTime()) {
            int[] startTime = host.getStartTime();
            int[] endTime = host.getEndTime();

            // Hours and minutes are read from index 0 and index 1 of each array. For example,
            // start {7, 5} and end {22, 0} give "07:05-22:00".
            text = formatTime(startTime[0])     // 时
                   + ":" + formatTime(startTime[1])
                   + "-" + formatTime(endTime[0])
                   + ":" + formatTime(endTime[1]);
        } else {
            text = "00:00-00:00";
        }
        timeText.setText(text);
    }

    private void animateSwitch(final boolean checked) {
        final Animator animator = getToggleAnimator(checked);
        // The switch ignores taps until the animation ends, so a show and a hide cannot overlap on
        // the same view.
        switchButton.setClickable(false);
        if (checked)
        	timeItem.setVisibility(View.VISIBLE);
        // The animator is cached and used again, so old listeners are removed first. Otherwise
        // they would pile up and each one would act on the checked value from an earlier toggle.
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                switchButton.setClickable(true);
                timeItem.clearAnimation();
                // The row is hidden only after the fade-out has finished; when showing, it was
                // already made visible before the animation started.
                if (!checked)
                	timeItem.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private Animator getToggleAnimator(boolean checked) {
        if (checked) {
            return getShowAnimator();
        } else {
        	return getOutAnimator();
        }
    }

    /**
     * The mirror of getOutAnimator: it slides the row down from one height above into place and
     * fades it in over 200 ms. It is cached on first use, with the height measured at that moment.
     */
    private Animator getShowAnimator() {
        if (showAnimator != null) {
            return showAnimator;
        }
        int h = timeItem.getHeight();

        ObjectAnimator translationIn = ObjectAnimator.ofFloat(timeItem, "translationY", -1.0f * h, 0.0f * h);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(timeItem, "alpha", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationIn, alphaIn);
        set.setDuration(200);

        showAnimator = set;
        return set;
    }

    public boolean getCurState()
    {
    	return switchButton.isChecked();
    }
    private String formatTime(int time) {
        // Pads to two digits, so 7 becomes "07" and 12 stays "12".
        return time < 10? ("0" + time) : (time + "");
    }
}
