/*
 * Drives the image picker from end to end. A bridged ActivityWeb page calls getLocalPic through
 * its JavaScript interface, the test grants the permissions the activity requests, and it then
 * builds the SelectorActivity from the intent the web activity started for a result. The picker's
 * grid is filled from PicturesProvider, which is registered under the media authority and reads
 * the picture paths from static fields that setUp assigns. Cells are clicked, the picker's ensure
 * button returns paths under "key_back_pictures", and feeding that result back to ActivityWeb
 * makes it load a javascript: URL that carries the pictures as base64.
 */
package com.torrovia.doorbellphone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.torrovia.doorbellphone.ActivityWeb;
import com.torrovia.doorbellphone.kingdee.H5Bridge;

import net.brivoza.selector.R;
import net.brivoza.selector.uis.activities.SelectorActivity;
import net.brivoza.selector.uis.fragments.CropFragment;
import net.brivoza.selector.uis.fragments.ImageFragment;
import net.brivoza.selector.uis.fragments.ReviewFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The image picker, opened from a web page's upload in ActivityWeb. */
@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {
    /**
     * Static because Robolectric creates the provider itself and its query reads these paths.
     * setUp rewrites them before the provider is built in each test.
     */
    private static String BEACH;
    private static String CAT;
    private static String ICON;
    private static String DOG;

    /** The device's pictures; the icon is under 10 KB, so the picker leaves it out. */
    public static class PicturesProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rows run newest first by DATE_ADDED. The tests show the grid keeps this order after
            // dropping ICON, with cell 0 as BEACH, cell 1 as CAT and cell 2 as DOG.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED});
            cursor.addRow(new Object[]{BEACH, 200 * 1024L, 1700000300L});
            cursor.addRow(new Object[]{CAT, 80 * 1024L, 1700000200L});
            cursor.addRow(new Object[]{ICON, 4 * 1024L, 1700000100L});
            cursor.addRow(new Object[]{DOG, 50 * 1024L, 1700000000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ActivityWeb web;
    private WebView page;

    /**
     * Writes a tiny file whose content is "picture <name>", so the base64 upload can be decoded
     * and compared. The size the picker filters on comes from the provider's SIZE column, not from
     * this file.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picture " + name).getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /** A bridged web page (as the life tab opens one) whose script asks for up to max pictures when it holds had. */
    @Before
    public void setUp() throws Exception {
        BEACH = picture("beach.jpg");
        CAT = picture("cat.png");
        ICON = picture("icon.png");
        DOG = picture("dog.jpg");
        // "media" is MediaStore's authority, so the picker's MediaStore queries reach
        // PicturesProvider.
        Robolectric.buildContentProvider(PicturesProvider.class).create("media");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("type", 7)
                .putExtra("title", "Repairs").putExtra("webURL", "http://repairs.example/new");
        web = Robolectric.buildActivity(ActivityWeb.class, open).setup().get();
        // The id comes from the app's own R class, unlike the picker ids below, which come from
        // the imported selector R.
        page = web.findViewById(net.calvetra.smarthome.R.id.wv_life);
    }

    /**
     * Calls the bridge method as the page script would, with "photo" as its first argument.
     * ActivityWeb then asks for permissions with request code 2003, and the test answers that
     * request by granting both permissions through onRequestPermissionsResult. What remains is the
     * picker launch, which Robolectric records instead of performing, so the recorded intent is
     * returned.
     */
    private ShadowActivity.IntentForResult askForPictures(String max, String had) {
        ((H5Bridge) shadowOf(page).getJavascriptInterface("appBridge")).getLocalPic("photo", max, had);
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertEquals(2003, asked.requestCode);
        web.onRequestPermissionsResult(2003, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return shadowOf(web).getNextStartedActivityForResult();
    }

    private SelectorActivity openPicker(ShadowActivity.IntentForResult started) {
        return pickerShown(started).get();
    }

    /**
     * Checks that the recorded intent targets SelectorActivity, then builds the activity from it.
     * The grid loads asynchronously, so the main looper is idled in 20 ms steps, at most 100 times
     * (2 s of looper time), until the adapter has items. It does not fail when the grid stays
     * empty; the callers' assertions do.
     */
    private ActivityController<SelectorActivity> pickerShown(ShadowActivity.IntentForResult started) {
        assertEquals(SelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<SelectorActivity> picker = Robolectric.buildActivity(SelectorActivity.class, started.intent).setup();
        GridView grid = (GridView) picker.get().findViewById(R.id.ps_grid_view);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return picker;
    }

    /**
     * Builds a fresh view for the position from the adapter, passing no recycled view, instead of
     * looking up a laid-out child. The tests rely on clicks on this view acting on the picker's
     * selection.
     */
    private View cell(SelectorActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.ps_grid_view);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void picturesChosenForTheWebPageAreUploadedToIt() throws Exception {
        // With max "3" and had "1" two more pictures may be chosen, and this test chooses exactly
        // two.
        ShadowActivity.IntentForResult started = askForPictures("3", "1");
        SelectorActivity picker = openPicker(started);
        // Four provider rows give three cells once ICON is dropped. The two clicks below tap child
        // 1 of cell 1 and then of cell 0, which selects those pictures without opening the review
        // page.
        assertEquals(3, ((GridView) picker.findViewById(R.id.ps_grid_view)).getAdapter().getCount());

        ((ViewGroup) cell(picker, 1)).getChildAt(1).performClick();
        ((ViewGroup) cell(picker, 0)).getChildAt(1).performClick();
        // The result keeps the click order, so CAT comes before BEACH.
        picker.findViewById(R.id.ps_tv_ensure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertNotNull(result);
        assertEquals(Arrays.asList(CAT, BEACH), result.getStringArrayListExtra("key_back_pictures"));

        // Hands the picker's result to ActivityWeb as the answer to the intent it started, which
        // leads it to load the upload URL checked below.
        shadowOf(web).receiveResult(started.intent, Activity.RESULT_OK, result);
        String upload = shadowOf(page).getLastLoadedUrl();
        assertTrue(upload, upload.startsWith("javascript:h5Bridge('upload','"));
        // The URL has the form javascript:h5Bridge('upload','<json>'). Starting 2 characters past
        // ",'" and stopping 2 before the end drops the quote and the closing "')", which leaves
        // the JSON array.
        JSONArray sent = new JSONArray(upload.substring(upload.indexOf(",'") + 2, upload.length() - 2));
        assertEquals(2, sent.length());
        // The entries follow the selection order: CAT's png first, BEACH's jpg second. Each
        // entry's data is the base64 of the file bytes, so decoding BEACH's gives back what
        // picture() wrote.
        assertEquals("png", sent.getJSONObject(0).getString("ext"));
        assertEquals("jpg", sent.getJSONObject(1).getString("ext"));
        assertEquals("picture beach.jpg", new String(Base64.decode(sent.getJSONObject(1).getString("data"), Base64.DEFAULT), "UTF-8"));
    }

    @Test
    public void singleChoiceReturnsThePictureConfirmedOnTheCropPage() {
        // With max "1" tapping a cell opens CropFragment instead of toggling a check, and
        // confirming there returns only that picture.
        SelectorActivity picker = openPicker(askForPictures("1", "0"));

        cell(picker, 1).performClick();
        // Idling runs the pending fragment transaction, so the crop fragment is in the manager
        // before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        View cropPage = null;
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof CropFragment) {
                cropPage = page.getView();
            }
        }
        cropPage.findViewById(R.id.ps_tv_ensure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(CAT), shadowOf(picker).getResultIntent().getStringArrayListExtra("key_back_pictures"));
    }

    @Test
    public void reviewedPictureIsShownAgainWhenThePickerIsRecreated() {
        // With max "9" and had "7" only two more pictures may be chosen. Tapping the cell itself,
        // not its check control, opens the ReviewFragment, and recreate() then rebuilds the
        // activity as a configuration change would.
        ActivityController<SelectorActivity> picker = pickerShown(askForPictures("9", "7"));
        cell(picker.get(), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment page : picker.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof ReviewFragment) {
                for (Fragment image : page.getChildFragmentManager().getFragments()) {
                    if (image instanceof ImageFragment && image.getView() != null) {
                        shown++;
                    }
                }
            }
        }
        // Counting ImageFragments that have a view inside the review page's child manager shows
        // that the pager's pages were restored after recreation.
        assertTrue(shown > 0);
    }

    @Test
    public void reviewPageRefusesMoreThanTheMaximum() {
        SelectorActivity picker = openPicker(askForPictures("9", "7"));
        cell(picker, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View reviewPage = null;
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReviewFragment) {
                reviewPage = page.getView();
            }
        }
        ViewPager pager = (ViewPager) reviewPage.findViewById(R.id.ps_view_pager);

        // Pages 0 to 2 show BEACH, CAT and DOG. Two selections are allowed (9 - 7), so the third
        // click is refused with the ps_cant_add toast, and the result holds only BEACH and CAT.
        for (int position = 0; position < 3; position++) {
            pager.setCurrentItem(position);
            reviewPage.findViewById(R.id.ps_layout_selector).performClick();
        }

        assertEquals(picker.getString(R.string.ps_cant_add), ShadowToast.getTextOfLatestToast());
        reviewPage.findViewById(R.id.ps_tv_ensure).performClick();
        assertEquals(Arrays.asList(BEACH, CAT), shadowOf(picker).getResultIntent().getStringArrayListExtra("key_back_pictures"));
    }
}
