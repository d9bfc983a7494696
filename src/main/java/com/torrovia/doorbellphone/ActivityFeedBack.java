/*
 * Hosts the feedback screen: it sets the title, adds a back button that closes the activity, and
 * places a FeedBackFragment into the fl_worklist_list container under the tag "list". Analytics
 * are notified on create, resume and pause. On a fresh start the fragment is created and added.
 * After the activity is recreated, the fragment manager already holds it, so it is looked up by
 * tag instead.
 */
package com.torrovia.doorbellphone;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrovia.doorbellphone.fragment.FeedBackFragment;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.LogUtil2;

import net.calvetra.smarthome.R;

//意见反馈页
public class ActivityFeedBack extends BaseActivity {
    private FeedBackFragment feedBackFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.feedback);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showFragment(savedInstanceState);
        AnalyticsUtils.openActivityDurationTrack();
    }

    private void showFragment(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        if (savedInstanceState != null) {
            LogUtil2.i("ActivityWorkList", "activity被回收后重建");
            // The tag must match the one used when adding below, otherwise this lookup returns
            // null.
            feedBackFragment = (FeedBackFragment) fragmentManager.findFragmentByTag("list");
        } else {
            feedBackFragment = new FeedBackFragment();
            beginTransaction.add(R.id.fl_worklist_list, feedBackFragment, "list");
        }
        // On the restore path the transaction is empty, so committing it changes nothing.
        beginTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }
}
