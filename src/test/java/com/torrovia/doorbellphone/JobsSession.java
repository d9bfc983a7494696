package com.torrovia.doorbellphone;

import android.app.Activity;

import com.torrovia.doorbellphone.callback.LoginCallback;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.presenter.LoginPresenter;
import com.torrovia.doorbellphone.util.AppUtils;

import org.robolectric.Robolectric;

/** Signs in through the app's login (LoginPresenter) against the intercom stand-in, as the jobs start signed in. */
public final class JobsSession {
    private JobsSession() {
    }

    public static void login(String phone, String password) throws Exception {
        TestServers.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] outcome = new String[1];
        new LoginPresenter(new LoginCallback() {
            @Override
            public void loginSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void checkNum() {
                outcome[0] = "checkNum";
            }

            @Override
            public void logFail() {
                outcome[0] = "fail";
            }
        }).beginLogin(activity, phone, AppUtils.xteaEncrypt(password), "0");
        TestServers.waitFor(() -> outcome[0] != null);
        if (!"success".equals(outcome[0])) {
            throw new AssertionError("login " + outcome[0]);
        }
    }
}
