/*
 * Tests the settings screens against the test servers. The password is changed through a helper
 * that fills and submits the change screen, first with a mismatch and then twice so the account
 * ends with its first password, before logout. The no-disturb time is saved by dragging the hour
 * wheel, and the test checks that the wait dialog closes on success, on a refused save and when
 * the screen is destroyed early. The language test stores a language, restarts the application
 * under another system locale and checks that the stored choice wins. The last test reopens the
 * logout dialog after the back key.
 */
package com.torrovia.doorbellphone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torrovia.doorbellphone.activity.LanguageSettingActivity;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.LocaleUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login password changed from the settings (a mismatch refused), then logout; no-disturb time; language. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Opens the change screen from the settings, fills old, new and repeated passwords and taps
     * update; the screen is returned so callers can read its toast.
     */
    private static ActivityChangePsw change(SettingActivity settings, String old, String psw, String again) throws Exception {
        settings.findViewById(R.id.tv_activitysetting_changepsw).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        ActivityChangePsw screen = Robolectric.buildActivity(ActivityChangePsw.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_activitychangepsw_old)).setText(old);
        ((EditText) screen.findViewById(R.id.et_activitychangepsw_new)).setText(psw);
        ((EditText) screen.findViewById(R.id.et_activitychangepsw_again)).setText(again);
        // Clearing the dialog record before the tap means any dialog seen afterwards came from
        // this update.
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_activitychangepsw_update).performClick();
        return screen;
    }

    private static void changed(SettingActivity settings, String old, String psw) throws Exception {
        final ActivityChangePsw screen = change(settings, old, psw, psw);
        // Requiring tv_know skips any other dialog shown first and waits for the tip itself.
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip reads the new-password label followed by the password.
        assertEquals(screen.getString(R.string.new_psw) + psw,
                ((android.widget.TextView) tip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void changesThePasswordAndLogsOut() throws Exception {
        // The second account, so this password change leaves the first account used by the other
        // tests alone.
        UserSession.login("13800000002", "87654321");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The last characters differ; the mismatch toast comes before any request.
        ActivityChangePsw mismatch = change(settings, "87654321", "55667788", "55667789");
        assertEquals(mismatch.getString(R.string.twice_newpsw_different), ShadowToast.getTextOfLatestToast());
        // Changed and then changed back, so the account ends with its first password.
        changed(settings, "87654321", "55667788");
        changed(settings, "55667788", "87654321");

        settings.findViewById(R.id.tv_activitysetting_exit).performClick();
        // tv_right confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // After logout the token reads none and open_direct reads 0.
        assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
        assertEquals("0", AppUtils.ReadSharedPerference("app", "open_direct"));
    }

    /** Opens the time page, drags the start hour's wheel that many rows up and taps save. */
    private static void saveStartHourMoved(NoDisturbActivity screen, int rows) {
        screen.findViewById(R.id.rl_nodisturb_timeItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View hours = screen.findViewById(R.id.wv_setnodistrub_hour);
        // A row is a fifth of the wheel's height once laid out, or 40 dp if it has no height; a
        // 200 px wheel gives 40 px rows, so 22 rows is a drag of 880 px.
        float row = hours.getHeight() > 0 ? hours.getHeight() / 5f : 40 * screen.getResources().getDisplayMetrics().density;
        // Down at rows times a row and up at 0 drags the wheel upward by that many rows.
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, rows * row, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Reset so the dialog checked afterwards is the wait dialog of this save.
        ShadowDialog.reset();
        screen.findViewById(R.id.but_menu_right).performClick();
    }

    @Test
    public void savesTheNoDisturbTimeTheServerAccepts() throws Exception {
        UserSession.login("13800000001", "12345678");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_activitysetting_mute).performClick();
        NoDisturbActivity screen = Robolectric.buildActivity(NoDisturbActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // 22 rows moves the start hour to 22, the 22:00 the stored value shows.
        saveStartHourMoved(screen, 22);
        // The screen holds the reply until 1.5 s after the request.
        TestServers.waitFor(() -> {
            // Each check advances the main looper by 100 ms, so the held reply is released after
            // enough checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "22:00-00:00".equals(AppUtils.ReadSharedPerference("app", "nodisturb"));
        });
        assertEquals(screen.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A save the server refuses (the session has expired) takes the wait dialog down too.
        AppUtils.SharedPerferencesCreat("app", "token", "expired");
        saveStartHourMoved(screen, 2);
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.getString(R.string.net_connect_fail).equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A screen left before the saved time is shown goes without a crash.
        UserSession.login("13800000001", "12345678");
        ActivityController<NoDisturbActivity> left = Robolectric.buildActivity(NoDisturbActivity.class).setup();
        saveStartHourMoved(left.get(), 3);
        // The screen is destroyed while the save is still pending; the wait dialog must still
        // close afterwards.
        left.pause().stop().destroy();
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !ShadowDialog.getLatestDialog().isShowing();
        });
    }

    @Test
    public void theChosenLanguageIsKeptUnderTheCameraModulesKeyAndAppliedAtTheNextStart() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_activitysetting_language).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class, open).setup().get();
        language.findViewById(R.id.tv_activitylanguage_en).performClick();
        // Choosing a language that differs from the current one enables save.
        assertTrue(language.findViewById(R.id.btn_add_member).isEnabled());
        // What Save stores before it restarts the app (the restart ends this process).
        LocaleUtils.updateLocale(language, LocaleUtils.englishLocale);
        // The choice is stored under default_language in the app preferences.
        assertEquals("en", AppUtils.ReadSharedPerference("app", "default_language"));

        // The next start, on a phone set to Chinese.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        language = Robolectric.buildActivity(LanguageSettingActivity.class, open).setup().get();
        // The stored English is preselected, and choosing it again disables save because nothing
        // would change.
        assertTrue(language.findViewById(R.id.tv_activitylanguage_en).isSelected());
        language.findViewById(R.id.tv_activitylanguage_en).performClick();
        assertFalse(language.findViewById(R.id.btn_add_member).isEnabled());

        // Chinese chosen on a phone set to English: the next start shows the app's words in Chinese.
        LocaleUtils.updateLocale(language, LocaleUtils.chineseLocale);
        RuntimeEnvironment.setQualifiers("en-rUS");
        RuntimeEnvironment.getApplication().onCreate();
        language = Robolectric.buildActivity(LanguageSettingActivity.class, open).setup().get();
        // The title comes from the Chinese resources although the phone is set to English.
        assertEquals("语言", ((android.widget.TextView) language.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theLogoutDialogOpensAgainAfterTheBackKeyClosedIt() throws Exception {
        // No login here; the logout dialog opens without a session.
        TestServers.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_activitysetting_exit).performClick();
        // The back key dismisses the dialog.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second tap must show the dialog again rather than leave the dismissed one hidden.
        settings.findViewById(R.id.tv_activitysetting_exit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
