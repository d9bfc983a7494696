/*
 * Checks the permission gate in front of the picture picker of a new feedback. Tapping the first
 * cell of the picture grid either requests camera and storage read with request code 1, or, when
 * both are already held, opens the picker popup straight away. A result granting both opens the
 * popup, and a result with one denial leaves none. Popups are read from the shadow application,
 * which Robolectric resets between tests.
 */
package com.torrovia.doorbellphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.PopupWindow;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPermissionsDispatcherTest {
    /**
     * Order matters: assertArrayEquals compares this with the requested array element by element.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static void tapAddPicture(ActivityAddFeedBack activity) {
        // Robolectric lays out no grid children, so cell 0 is built directly from the adapter with
        // no convertView and clicked.
        GridView grid = (GridView) activity.findViewById(R.id.gv_picture);
        grid.getAdapter().getView(0, null, grid).performClick();
    }

    /** Opened as the feedback list opens it for a new repair request. */
    private static ActivityAddFeedBack openNewFeedback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddFeedBack.class);
        // The same extra the feedback list passes when it opens the screen for a new request.
        intent.putExtra("openType", "addFeedBack");
        return Robolectric.buildActivity(ActivityAddFeedBack.class, intent).setup().get();
    }

    private static PopupWindow latestPopup() {
        // The last popup shown anywhere in the application, or null when none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void addPictureAsksForCameraAndStorageAndOpensThePickerPopupWhenGranted() {
        ActivityAddFeedBack activity = openNewFeedback();

        tapAddPicture(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1, request.requestCode);
        assertArrayEquals(CAMERA_AND_STORAGE, request.requestedPermissions);
        // Before the result arrives there is no popup at all.
        assertNull(latestPopup());

        // Request code 1, the same one asserted above.
        activity.onRequestPermissionsResult(1, CAMERA_AND_STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertNotNull(latestPopup());
        assertTrue(latestPopup().isShowing());
        assertNotNull(latestPopup().getContentView().findViewById(R.id.tv_camera));
    }

    @Test
    public void deniedPermissionOpensNothing() {
        ActivityAddFeedBack activity = openNewFeedback();
        tapAddPicture(activity);

        activity.onRequestPermissionsResult(1, CAMERA_AND_STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // One denied permission out of the two is enough to keep the popup from opening.
        assertNull(latestPopup());
    }

    @Test
    public void heldPermissionsOpenThePopupWithoutAsking() {
        // Granted before the activity is built, so the check made on the tap finds both held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        ActivityAddFeedBack activity = openNewFeedback();

        tapAddPicture(activity);

        // Null: no request was made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(latestPopup().isShowing());
    }
}
