/*
 * Drives face entry end to end under Robolectric. A shadow camera answers the shutter with a
 * generated JPEG, so the capture flow runs without hardware. The private capture helper builds the
 * entry screen from a given intent, fires the preview surface callbacks, takes and commits the
 * picture and returns the activity started afterwards. One test reaches entry from the member list
 * and then follows the success screen into the permission-gated update path. The other reaches
 * entry from the door screen and taps the same row again after the upload. Both tests log in
 * first, and steps that follow a server reply wait on a condition rather than asserting at once.
 */
package com.torrovia.doorbellphone;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A member without a face opens face entry; a photo is taken, uploaded and the face screen shown, as it is once a face is stored; updating it asks for the camera first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceEnteringActivityTest.ShadowFrontCamera.class)
public class FaceEnteringActivityTest {

    /** The camera answers a picture with a JPEG (Robolectric shadows only the 3-argument takePicture). */
    @Implements(Camera.class)
    public static class ShadowFrontCamera extends ShadowCamera {
        /**
         * Robolectric injects the Camera this shadow stands behind, so the JPEG callback receives
         * the same instance takePicture was called on.
         */
        @RealObject
        private Camera camera;

        /**
         * The shutter, raw and postview callbacks are ignored; only the jpeg callback is called,
         * synchronously, before takePicture returns, and a null jpeg callback would throw here.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            // A 64 by 48 frame filled with one colour is enough to yield valid JPEG bytes; the
            // tests assert nothing about the picture's content.
            Bitmap face = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            face.eraseColor(Color.rgb(200, 160, 140));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 90 into an in-memory stream; the array passed on is exactly what compress
            // wrote.
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Test
    public void takesAndUploadsAMembersFace() throws Exception {
        // The first seeded account; the member clicked below carries userId u2 and phone
        // 13800000002.
        UserSession.login("13800000001", "12345678");
        // The community's face services come with the login's community configuration.
        TestServers.waitFor(() -> "1".equals(AppUtils.ReadSharedPerference("app", "faceRecognition"))
                && "1".equals(AppUtils.ReadSharedPerference("app", "app_update_face")));
        // setup() runs create, start and resume, so the member list begins loading at once.
        final ActivityMember members = Robolectric.buildActivity(ActivityMember.class).setup().get();
        final ListView list = members.findViewById(R.id.list_member);
        // At least two rows must have arrived before position 1 can be clicked.
        TestServers.waitFor(() -> list.getAdapter().getCount() >= 2);
        // Robolectric runs no layout pass for the ListView, so populateItems creates the child
        // views that getChildAt(1) returns.
        shadowOf(list).populateItems();
        // Position 1 is the second member, the one whose extras are checked as u2 below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The start may follow an asynchronous reply, so the test peeks until it appears and only
        // then consumes it with getNextStartedActivity.
        TestServers.waitFor(() -> shadowOf(members).peekNextStartedActivity() != null);
        Intent entry = shadowOf(members).getNextStartedActivity();
        assertEquals(FaceEnteringActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("u2", entry.getStringExtra("userId"));

        // capture returns whatever face entry starts after the commit; here it must be the success
        // screen.
        Intent shown = capture(entry);
        assertEquals(FaceEnteringSuccessActivity.class.getName(), shown.getComponent().getClassName());
        // The success screen is built from that very intent, so the phone number it shows comes
        // from face entry's extras.
        FaceEnteringSuccessActivity done = Robolectric.buildActivity(FaceEnteringSuccessActivity.class, shown).setup().get();
        assertEquals("13800000002", ((TextView) done.findViewById(R.id.tv_phoneNum)).getText().toString());

        // Updating the face first asks for the camera and storage; once they are granted, face
        // entry opens.
        done.findViewById(R.id.but_menu_right).performClick();
        // The click only requests permissions; the test reads back what was asked instead of
        // hard-coding the list.
        ShadowActivity.PermissionsRequest asked = shadowOf(done).getLastRequestedPermission();
        // Granting in the shadow application as well keeps later permission checks consistent with
        // the result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One grant code for each of the two permissions, camera and storage.
        done.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No wait here: the test expects the granted result to start face entry before
        // onRequestPermissionsResult returns.
        assertEquals(FaceEnteringActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoorScreensFaceEntryShowsTheFaceOnceStored() throws Exception {
        UserSession.login("13800000001", "12345678");
        // Both permissions are granted before the screen is built, so no permission result has to
        // be fed in as in the other test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SmartDoorActivity door = Robolectric.buildActivity(SmartDoorActivity.class).setup().get();
        // The row is found by its label from resources, so the lookup follows the current locale.
        UserSession.tapRow(door.findViewById(R.id.rv_activitysmartdoor), door.getString(R.string.get_face));
        TestServers.waitFor(() -> shadowOf(door).peekNextStartedActivity() != null);
        Intent entry = shadowOf(door).getNextStartedActivity();
        assertEquals(FaceEnteringActivity.class.getName(), entry.getComponent().getClassName());
        // The returned intent is ignored; the capture only has to store a face for the second tap.
        capture(entry);
        // The same row tapped again now leads to the success screen instead of entry.
        UserSession.tapRow(door.findViewById(R.id.rv_activitysmartdoor), door.getString(R.string.get_face));
        TestServers.waitFor(() -> shadowOf(door).peekNextStartedActivity() != null);
        assertEquals(FaceEnteringSuccessActivity.class.getName(), shadowOf(door).getNextStartedActivity().getComponent().getClassName());
    }

    /** Takes the picture in face entry and commits it; returns the screen it opens then. */
    private static Intent capture(Intent entry) throws Exception {
        // setup() inflates the SurfaceView, but Robolectric never creates a surface, so the
        // callbacks registered on its fake holder are called by hand.
        final FaceEnteringActivity face = Robolectric.buildActivity(FaceEnteringActivity.class, entry).setup().get();
        SurfaceView preview = face.findViewById(R.id.sv_activityentering);
        // Each registered callback is told the surface exists, which is what starts the preview
        // path in the activity.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // This click ends in ShadowFrontCamera.takePicture, which delivers the JPEG.
        face.findViewById(R.id.btn_activityfaceentering_takepic).performClick();
        // The confirm button row turning visible shows the picture was taken and is waiting for
        // commit.
        TestServers.waitFor(() -> face.findViewById(R.id.ll_activityfaceentering_btn).getVisibility() == View.VISIBLE);
        face.findViewById(R.id.btn_activityfaceentering_commit).performClick();
        // Committing uploads the picture; the test waits until the screen is finishing before it
        // looks for the next activity.
        TestServers.waitFor(face::isFinishing);
        // Returns null if face entry finished without starting another screen.
        return shadowOf(face).getNextStartedActivity();
    }
}
