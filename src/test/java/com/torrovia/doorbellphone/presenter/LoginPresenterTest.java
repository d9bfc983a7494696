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
import static org.junit.Assert.assertTrue;

/** Login through LoginPresenter and UserAccount against the intercom stand-in: user/login, then user/init. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
    }

    private static class Result implements LoginCallback {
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

    private String login(String phone, String password) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Result result = new Result();
        // ActivityLogin passes the password XTEA-encrypted, as here.
        new LoginPresenter(result).beginLogin(activity, phone, AppUtils.xteaEncrypt(password), "0");
        TestServers.waitFor(() -> result.outcome != null);
        return result.outcome;
    }

    @Test
    public void rightPasswordLogsInAndStoresTheSelectedHouse() throws Exception {
        assertEquals("success", login("13800000001", "12345678"));
        assertTrue(AppUtils.ReadSharedPerference("app", "token").length() > 8);
        assertEquals("u1", AppUtils.ReadSharedPerference("app", "id"));
        assertEquals("c1", AppUtils.ReadSharedPerference("app", "cell_id"));
        assertEquals("Maple Garden", AppUtils.ReadSharedPerference("app", "community_name"));
        assertEquals("2", AppUtils.ReadSharedPerference("app", "user_house_type"));
    }

    @Test
    public void wrongPasswordFailsAndStoresNoSession() throws Exception {
        assertEquals("fail", login("13800000001", "00000000"));
        assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
    }
}
