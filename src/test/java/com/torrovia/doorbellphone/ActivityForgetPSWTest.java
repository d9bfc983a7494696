/*
 * Drives password recovery from start to finish. The test types a phone number, asks for a code
 * and reads that code back from captured console output, then enters it and checks it so the
 * set-new-password fragment appears. The fragment's complete button is clicked twice: first with
 * only the confirmation field filled, which must be refused with the input_psw toast, then with
 * both fields filled. After the second click the screen finishes, starts MainActivity and keeps
 * the phone as loginphone. At the end the test changes the account's password back through
 * nHttpClient.updatePsw.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.widget.EditText;

import com.torrovia.doorbellphone.fragment.FragmentSetNewPsw;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** SMS code asked and checked, new password set (an empty one refused), signed in, main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityForgetPSWTest {

    @Test
    public void resetsThePasswordBySmsCode() throws Exception {
        TestServers.start();
        PrintStream out = System.out;
        final ByteArrayOutputStream console = new ByteArrayOutputStream();
        // System.out is redirected into console because the SMS code only appears in printed
        // output, and the wait below looks for it there; autoflush makes each println visible to
        // console.toString() at once.
        System.setOut(new PrintStream(console, true));
        final ActivityForgetPSW screen;
        try {
            screen = Robolectric.buildActivity(ActivityForgetPSW.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_activityforgetpsw_phone)).setText("13800000002");
            screen.findViewById(R.id.tv_activityforgetpsw_getnum).performClick();
            TestServers.waitFor(() -> console.toString().contains("SMS code for 13800000002"));
        } finally {
            // Restoring System.out in finally keeps a timed-out wait from leaving the console
            // redirected for every later test.
            System.setOut(out);
        }
        // The group captures the digits after "is". find() must run before group(1), or group(1)
        // throws instead of returning the code.
        Matcher code = Pattern.compile("SMS code for 13800000002 is (\\d+)").matcher(console.toString());
        code.find();
        ((EditText) screen.findViewById(R.id.et_activityforgetpsw_num)).setText(code.group(1));
        screen.findViewById(R.id.btn_activityforgetpsw_check).performClick();
        TestServers.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_setnew_psw) != null);

        FragmentSetNewPsw setNew = (FragmentSetNewPsw) screen.getSupportFragmentManager().findFragmentById(R.id.fl_setnew_psw);
        EditText newPsw = setNew.getView().findViewById(R.id.et_fragmentsetnewpsw_new);
        EditText again = setNew.getView().findViewById(R.id.et_fragmentsetnewpsw_again);
        // The new-password field is left empty while the confirmation holds a value, so the first
        // click must be refused with the input_psw toast before any request is made.
        again.setText("11223344");
        setNew.getView().findViewById(R.id.btn_fragmentsetnewpsw_complete).performClick();
        assertEquals(screen.getString(R.string.input_psw), ShadowToast.getTextOfLatestToast());
        newPsw.setText("11223344");
        setNew.getView().findViewById(R.id.btn_fragmentsetnewpsw_complete).performClick();
        // The screen finishing marks the end of the reset and sign-in, and only then is the next
        // started activity read.
        TestServers.waitFor(screen::isFinishing);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13800000002", AppUtils.ReadSharedPerference("app", "loginphone"));

        // The account gets its password back for the other tests.
        final boolean[] restored = new boolean[1];
        // The call uses the token stored by the sign-in. It passes the current password and the
        // one to restore, each through xteaEncrypt, so the change goes the opposite way to the
        // reset above.
        nHttpClient.updatePsw(AppUtils.ReadSharedPerference("app", "token"), "1", AppUtils.xteaEncrypt("11223344"),
                AppUtils.xteaEncrypt("87654321"), new NHttpResponseHandlerCallBack(screen, new com.torrovia.doorbellphone.callback.HttpResultCallback() {
                    @Override
                    public void success(com.garleno.zzwcamera.net.body.response.CommonBean data) {
                        restored[0] = true;
                    }

                    @Override
                    public void faile() {
                    }
                }));
        // A one-element array carries the result out of the anonymous callback, because a lambda
        // can only read effectively final locals; faile() leaves it false.
        TestServers.waitFor(() -> restored[0]);
    }
}
