/*
 * Opens the alarm screens with intents built the way a push carries them. The door alarm shows its
 * text at once, fills in the house line once it has loaded, and closes on cancel. The temperature
 * alarm's info button finishes it and starts the open-door record with the body temperature of log
 * o901. A camera package that is installed but has no launch screen still lets the door alarm's
 * camera button close the alarm.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm screens with the extras the push receiver gives them (ActivityLoginOther: APPTest). */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlarmTest {

    @Before
    public void ringtone() {
        // Runs before each test: every data source the shadow media player sees is given a 1000 ms
        // duration and no preparation delay, so the alarm can load its sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void doorAlarmShowsItsHouseAndCloses() throws Exception {
        UserSession.login("13800000001", "12345678");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityAlarm.class)
                .putExtra("typeinfo", "Door held open").putExtra("time", "2026-12-02 18:30")
                .putExtra("cell_id", "c2").putExtra("noitficationID", 3).putExtra("type", "2");
        ActivityAlarm alarm = Robolectric.buildActivity(ActivityAlarm.class, push).setup().get();
        assertEquals("Door held open", ((TextView) alarm.findViewById(R.id.tv_info)).getText().toString());
        final TextView house = alarm.findViewById(R.id.tv_cellinfo);
        // The house line is the community, building and room names joined with no separator. It
        // appears only after the house for cell c2 has loaded, so the test waits for it instead of
        // asserting at once.
        TestServers.waitFor(() -> "Maple GardenBuilding 2Room 502".contentEquals(house.getText()));
        alarm.findViewById(R.id.but_cancel).performClick();
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void temperatureAlarmOpensTheRecord() throws Exception {
        UserSession.login("13800000001", "12345678");
        // Only log_id is passed, so the 37.9 temperature checked below has to come from record
        // o901, which the screen fetches.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityTemperatureAlarm.class).putExtra("log_id", "o901");
        final ActivityTemperatureAlarm alarm = Robolectric.buildActivity(ActivityTemperatureAlarm.class, push).setup().get();
        alarm.findViewById(R.id.but_info).performClick();
        // The screen finishes some time after the click, so finishing is waited for.
        TestServers.waitFor(alarm::isFinishing);
        Intent record = shadowOf(alarm).getNextStartedActivity();
        assertEquals(ActivityOpenDoorRecordInfo.class.getName(), record.getComponent().getClassName());
        assertEquals("37.9", record.getStringExtra("bodyTemp"));
    }

    @Test
    public void theCameraButtonClosesTheAlarmWhenTheCameraAppHasNoLaunchScreen() throws Exception {
        // This package has no activities, so the package manager finds no launch intent for it.
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.example.camera";
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = camera.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(camera);
        // Names that package as the camera app in the "app" preferences.
        AppUtils.SharedPerferencesCreat("app", "cameraapp", "com.example.camera");
        // Unlike the first test, there is no cell_id extra here.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityAlarm.class)
                .putExtra("typeinfo", "Door held open").putExtra("time", "2026-12-02 18:30")
                .putExtra("noitficationID", 3).putExtra("type", "2");
        ActivityAlarm alarm = Robolectric.buildActivity(ActivityAlarm.class, push).setup().get();

        alarm.findViewById(R.id.but_camera).performClick();
        assertTrue(alarm.isFinishing());
    }
}
