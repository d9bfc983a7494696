/*
 * Test helpers that act the way a user would. login runs the app's LoginPresenter against the test
 * servers and blocks until a login callback reports. tap scrolls a control into view through every
 * enclosing scroll view, checks that it is fully visible, then clicks it. tapRow walks a
 * RecyclerView row by row and hands the first row that contains the text to tap. Each helper idles
 * the main looper so that posted work finishes before it returns.
 */
package com.torrovia.doorbellphone;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.torrovia.doorbellphone.callback.LoginCallback;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.presenter.LoginPresenter;
import com.torrovia.doorbellphone.util.AppUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs in through the app's login (LoginPresenter) against the intercom stand-in; taps as a user can. */
public final class UserSession {
    /**
     * Only static helpers, so no instances are made.
     */
    private UserSession() {
    }

    public static void login(String phone, String password) throws Exception {
        TestServers.start();
        // A bare Activity is enough to serve as the presenter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous callback record which of its three methods ran. It
        // stays null until one of them is called.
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
        // Blocks until any callback has fired, whatever its result. Any result other than
        // "success" then becomes an AssertionError naming that result.
        TestServers.waitFor(() -> outcome[0] != null);
        if (!"success".equals(outcome[0])) {
            throw new AssertionError("login " + outcome[0]);
        }
    }

    /** Scrolls the control into its scroll views, as a user would, and taps it only if it is then shown whole, with a size. */
    public static void tap(View control) {
        // Walks up through every parent that is a View, so nested scroll views each get scrolled.
        for (ViewParent p = control.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                // The rectangle is mapped into the scroll view's coordinates. The scroll view then
                // scrolls just far enough to bring the control's bottom to its lower edge. For
                // example, a bottom at 900 in a 600-high view scrolls to 300, and a bottom at 400
                // gives max(0, -200), which is 0.
                Rect r = new Rect(0, 0, control.getWidth(), control.getHeight());
                ((ViewGroup) p).offsetDescendantRectToMyCoords(control, r);
                ((View) p).scrollTo(0, Math.max(0, r.bottom - ((View) p).getHeight()));
            }
        }
        // Lets the scrolls and any relayout run before visibility is measured.
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        // The visible rectangle equals the full size only when no ancestor clips the control, so a
        // control that is partly off-screen fails here.
        assertTrue(control + " can't be seen whole", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0
                && control.getGlobalVisibleRect(seen) && seen.width() == control.getWidth() && seen.height() == control.getHeight());
        control.performClick();
        // Runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its first row that shows the text, as a user would, and taps that row. */
    public static void tapRow(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // An empty adapter skips the loop and goes straight to the error.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // The scroll must be laid out before findViewHolderForAdapterPosition can return a
            // holder for position p.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            // found is still empty on each call because the method returns at the first match.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
