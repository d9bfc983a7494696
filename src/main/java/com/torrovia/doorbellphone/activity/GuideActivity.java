/*
 * Shows the guide pages in a ViewPager and reveals a start button when the third page is selected.
 * The activity handles its own page changes and button clicks. Tapping start opens the login
 * screen, closes the guide and saves a status flag through AppUtils.
 */
package com.torrovia.doorbellphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.torrovia.doorbellphone.ActivityLogin;
import com.torrovia.doorbellphone.BaseActivity;
import com.torrovia.doorbellphone.adapter.GuidePageAdapter;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private GuidePageAdapter pageAdapter;
    private Button startButton;
    /**
     * Index of the previously selected page, 0 until the first onPageSelected call; it tells when
     * the user leaves page 2.
     */
    private int currentPage;

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        startButton = (Button) findViewById(R.id.btn_guide);
        startButton.setOnClickListener(this);
        pageAdapter = new GuidePageAdapter(this);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * FLAG_FULLSCREEN is passed as both the flags and the mask, so only that bit changes on the
     * window.
     */
    private void hideStatusBar() {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 is the third page. Moving from 1 to 2 shows the button, from 2 to 1 hides it,
        // and from 0 to 1 changes nothing, because the button changes only when entering or
        // leaving page 2.
        if (position == 2) {
            startButton.setVisibility(View.VISIBLE);
        } else if (currentPage == 2) {
            startButton.setVisibility(View.GONE);
        }
        currentPage = position;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide) {
            Intent intent = new Intent(this, ActivityLogin.class);// 登录界面
            startActivity(intent);
            finish();
            // This runs after finish(); finish only marks the activity to close, so the rest of
            // this method still completes.
            AppUtils.saveStatus(1, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        hideStatusBar();
        // initViews runs after setContentView because it finds the pager and the button in that
        // layout.
        initViews();
    }
}
