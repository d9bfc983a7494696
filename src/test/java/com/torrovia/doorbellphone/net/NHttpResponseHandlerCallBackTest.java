/*
 * Feeds NHttpResponseHandlerCallBack replies built with chosen error codes and counts which of the
 * callback's two methods runs. For codes that end the session, it also checks that the stored
 * token becomes "none" and that ActivityLogin is started. For the upgrade code, it checks for a
 * ConfirmDialog2. The phone-login variant is checked for its extra route: 306 calls checkNum.
 */
package com.torrovia.doorbellphone.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.torrovia.doorbellphone.ActivityLogin;
import com.torrovia.doorbellphone.callback.HttpResultCallback;
import com.torrovia.doorbellphone.callback.PhoneLoginCallback;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.net.body.bean.LoginBean;
import com.torrovia.doorbellphone.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server error codes as the response handlers route them. */
@RunWith(RobolectricTestRunner.class)
public class NHttpResponseHandlerCallBackTest {
    private Activity activity;

    /**
     * Counting the calls, rather than setting a flag, catches a route that calls both methods or
     * calls one of them twice.
     */
    private static class Calls implements HttpResultCallback<CommonBean> {
        int success;
        int faile;

        @Override
        public void success(CommonBean bean) {
            success++;
        }

        @Override
        public void faile() {
            faile++;
        }
    }

    /**
     * Only the error code varies between replies; every reply carries the same message.
     */
    private static CommonBean bean(int error) {
        CommonBean bean = new CommonBean();
        bean.setError(error);
        bean.setErrormsg("error");
        return bean;
    }

    private Calls route(int error) {
        Calls calls = new Calls();
        // success is called directly with the reply, so no request is made and only the routing by
        // code is exercised.
        new NHttpResponseHandlerCallBack<>(activity, calls).success(bean(error));
        return calls;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void codes0And201And406ForwardSuccess() {
        for (int code : new int[]{0, 201, 406}) {
            Calls calls = route(code);
            assertEquals("code " + code, 1, calls.success);
            assertEquals("code " + code, 0, calls.faile);
        }
    }

    @Test
    public void codes308And412EndTheSessionAndOpenLogin() {
        for (int code : new int[]{308, 412}) {
            // Each pass seeds a different token, so reading "none" afterwards shows the token was
            // cleared again on that pass.
            AppUtils.SharedPerferencesCreat("app", "token", "t-" + code);
            Calls calls = route(code);
            assertEquals(1, calls.faile);
            assertEquals(0, calls.success);
            assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
            // getNextStartedActivity takes the intent off Robolectric's queue, so the second pass
            // sees only the intent it started itself.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void code309OffersTheUpgradeAndFails() {
        Calls calls = route(309);
        assertEquals(1, calls.faile);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog2);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void otherCodesAndAMissingReplyFail() {
        // Sample codes outside the handled ones. Each one must produce exactly one faile.
        for (int code : new int[]{5, 300, 434, 999}) {
            assertEquals("code " + code, 1, route(code).faile);
        }
        Calls calls = new Calls();
        // A null reply is routed to faile rather than to success.
        new NHttpResponseHandlerCallBack<>(activity, calls).success(null);
        assertEquals(1, calls.faile);
    }

    @Test
    public void loginVariantAsksForThePhoneCheckOn306AndReturnsToLoginOn412() {
        final String[] outcome = new String[1];
        PhoneLoginCallback callback = new PhoneLoginCallback() {
            @Override
            public void success(String token) {
                outcome[0] = "success";
            }

            @Override
            public void checkNum() {
                outcome[0] = "checkNum";
            }

            @Override
            public void faile() {
                outcome[0] = "faile";
            }
        };
        LoginBean bean = new LoginBean();
        bean.setError(306);
        new NHttpResponseHanlderWithPhoneLogin(activity, callback).success(bean);
        // Idling runs anything the handler posted to the main looper before the outcome is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("checkNum", outcome[0]);

        outcome[0] = null;
        bean.setError(412);
        new NHttpResponseHanlderWithPhoneLogin(activity, callback).success(bean);
        ShadowLooper.idleMainLooper();
        // For 412, none of the three callback methods runs; the only effect is the login screen
        // being started.
        assertNull(outcome[0]);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }
}
