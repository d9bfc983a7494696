/*
 * Checks that a login with a wrong password ends in LoginCallback's failure path and leaves no
 * session token behind. The helper builds a Robolectric activity as the presenter's context. It
 * encrypts the password with AppUtils.xteaEncrypt before calling beginLogin, then blocks until one
 * of the three callback methods has written its outcome word.
 */
package com.torrovia.doorbellphone.presenter;

import android.app.Activity;

import com.torrovia.doorbellphone.callback.LoginCallback;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A wrong password refused by LoginPresenter and UserAccount against the intercom stand-in (the right one is AppStartTest's path). */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /**
     * Runs once for the whole class, so the servers are up before any login in it.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
    }

    private static class Result implements LoginCallback {
        /**
         * Stays null until a callback fires; login polls for that change, and a later callback
         * would overwrite the first word.
         */
        String outcome;

        @Override
        public void loginSuccess() {
            outcome = "success";
        }

        @Override
        public void checkNum() {
            outcome = "checkNum";
        }

        @Override
        public void logFail() {
            outcome = "fail";
        }
    }

    /**
     * Returns "success", "checkNum" or "fail", whichever callback ran.
     */
    private String login(String phone, String password) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Result result = new Result();
        // ActivityLogin passes the password XTEA-encrypted, as here.
        new LoginPresenter(result).beginLogin(activity, phone, AppUtils.xteaEncrypt(password), "0");
        TestServers.waitFor(() -> result.outcome != null);
        return result.outcome;
    }

    @Test
    public void wrongPasswordFailsAndStoresNoSession() throws Exception {
        assertEquals("fail", login("13800000001", "00000000"));
        // The failed login must not store a token, so reading the key gives back "none".
        assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
    }
}
