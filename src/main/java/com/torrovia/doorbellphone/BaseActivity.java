package com.torrovia.doorbellphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrovia.doorbellphone.fragment.BaseFragment;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the intercom app's screens: the "app" preferences ("none" when a key is missing), the
 * soft keyboard, the event bus and fragment hooks, and closing on the FINISH broadcast.
 */
public class BaseActivity extends FragmentActivity implements BaseFragment.FragmentListener {

    public static final String ACTION_FINISH = "android.intent.action.FINISH";

    private InputMethodManager imm = null;
    private boolean resumed = false;

    /**
     * Closes the screens behind the one that sent the broadcast; the screen in front (the sender,
     * e.g. the "logged in elsewhere" notice) stays.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!resumed) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.addActivity(this);
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        EventBusHelper.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        unregisterReceiver(finishReceiver);
        APP.delActivity(this);
    }

    public String readPreference(String key) {
        return AppUtils.ReadSharedPerference("app", key);
    }

    public void savePreference(String key, String value) {
        AppUtils.SharedPerferencesCreat("app", key, value);
    }

    /** The "x" file holds what the push receiver stores (the registration id). */
    public String readXPreference(String key) {
        return AppUtils.ReadSharedPerference("x", key);
    }

    private void initIMM() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    public void showIME(EditText ev) {
        initIMM();
        ev.requestFocus();
        imm.showSoftInput(ev, 0);
    }

    public void showIME() {
        initIMM();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideIME(EditText ev) {
        initIMM();
        imm.hideSoftInputFromWindow(ev.getWindowToken(), 0);
    }

    /** Messages posted through EventBusHelper; subclasses override what they handle. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(EventBusHelper.EventMessage event) {
    }

    /** Called by the fragments this screen hosts; subclasses override. */
    public void listener(Object msg, int type) {
    }

    public void bindFragment(BaseFragment fragment) {
        fragment.setFragmentListener(this);
    }
}
