/*
 * Starts the test servers, marks the guide as seen and starts ActivityWelcome; with no token it
 * must open ActivityLogin. The seeded account is typed in and the login is clicked. The test then
 * waits until one of the started activities is MainActivity and builds that screen. Both screens'
 * visible texts are printed, and the main screen's text must include the doorbell tab label.
 */
package com.torrovia.doorbellphone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command): the launcher after the guide opens the login screen;
 * the stand-in's seeded account logs in and the main screen shows its tabs. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsLoginAndTheSeededAccountReachesTheMainScreen() throws Exception {
        TestServers.start();
        // saveStatus(1, true) is set so the launcher goes past the guide; no token is stored, so
        // it opens the login screen.
        AppUtils.saveStatus(1, true);
        Activity welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());

        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        print("First screen", login);
        ((EditText) login.findViewById(R.id.et_activitylogin_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_activitylogin_psw)).setText("12345678");
        login.findViewById(R.id.bt_activitylogin_bottom).performClick();
        login.findViewById(R.id.btn_activitylogin_login).performClick();
        final Intent[] main = new Intent[1];
        // Each poll takes one started intent, and any that is not MainActivity is dropped. The
        // array lets the lambda hand the match out, since it cannot assign a local.
        TestServers.waitFor(() -> {
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                main[0] = started;
            }
            return main[0] != null;
        });

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        String shown = print("Main screen", mainActivity);
        // The collected screen text is the failure message, so a failed check prints what the main
        // screen did show.
        assertTrue(shown, shown.contains(mainActivity.getString(R.string.coreb_tab_doorbell)));
    }

    /**
     * The collected text is both printed under the title and the activity's simple class name, and
     * returned to the caller for assertions.
     */
    private static String print(String title, Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + "\n" + out);
        return out.toString();
    }

    /**
     * Walks the tree depth first from the decor view. An invisible view is skipped together with
     * all its children. A TextView adds its text in square brackets, or its hint in parentheses
     * when the text is empty; for example, an empty field with hint "Password" adds "
     * (Password)".
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                out.append("  [").append(text).append("]\n");
            } else if (hint != null && hint.length() > 0) {
                out.append("  (").append(hint).append(")\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
