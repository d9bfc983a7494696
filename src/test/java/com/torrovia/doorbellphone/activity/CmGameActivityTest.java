/*
 * A Robolectric test that opens CmGameActivity, checks that its title shows the cmGame string,
 * then clicks the back button and expects the activity to finish.
 */
package com.torrovia.doorbellphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmGameActivityTest {

    @Test
    public void opensTheGameCentreAndBackClosesIt() {
        CmGameActivity activity = Robolectric.buildActivity(CmGameActivity.class).setup().get();

        assertEquals(activity.getString(R.string.cmGame), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // A direct performClick, without the visibility checks that UserSession.tap makes.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
