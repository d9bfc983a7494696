package com.torrovia.doorbellphone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import net.brivoza.selector.R;
import net.brivoza.selector.uis.activities.SelectorActivity;
import net.brivoza.selector.uis.fragments.CropFragment;
import net.brivoza.selector.uis.fragments.ReviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {
    private static final String BEACH = "/sdcard/DCIM/Camera/beach.jpg";
    private static final String CAT = "/sdcard/Pictures/cat.png";
    private static final String ICON = "/sdcard/Pictures/icon.png";
    private static final String DOG = "/sdcard/Pictures/dog.jpg";

    /** The device's pictures; the icon is under 10 KB, so the picker leaves it out. */
    public static class PicturesProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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

    private Activity caller;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(PicturesProvider.class).create("media");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SelectorActivity openPicker(ShadowActivity.IntentForResult started) {
        assertEquals(SelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        SelectorActivity picker = Robolectric.buildActivity(SelectorActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.ps_grid_view);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return picker;
    }

    private View cell(SelectorActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.ps_grid_view);
        ListAdapter adapter = grid.getAdapter();
        return adapter.getView(position, null, grid);
    }

    @Test
    public void chosenPicturesGoBackToTheCaller() {
        PictureUtils.selectPictures(caller, 2, false, new ArrayList<String>(), 10001);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        SelectorActivity picker = openPicker(started);
        assertEquals(3, ((GridView) picker.findViewById(R.id.ps_grid_view)).getAdapter().getCount());

        ((ViewGroup) cell(picker, 1)).getChildAt(1).performClick();
        ((ViewGroup) cell(picker, 0)).getChildAt(1).performClick();
        picker.findViewById(R.id.ps_tv_ensure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertNotNull(result);
        assertEquals(Arrays.asList(CAT, BEACH), result.getStringArrayListExtra("key_back_pictures"));
    }

    @Test
    public void singleChoiceReturnsThePictureConfirmedOnTheCropPage() {
        PictureUtils.selectPictures(caller, 1, false, new ArrayList<String>(), 10001);
        SelectorActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());

        cell(picker, 1).performClick();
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
    public void reviewPageRefusesMoreThanTheMaximum() {
        PictureUtils.selectPictures(caller, 2, false, new ArrayList<String>(), 10001);
        SelectorActivity picker = openPicker(shadowOf(caller).getNextStartedActivityForResult());
        cell(picker, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View reviewPage = null;
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReviewFragment) {
                reviewPage = page.getView();
            }
        }
        ViewPager pager = (ViewPager) reviewPage.findViewById(R.id.ps_view_pager);

        for (int position = 0; position < 3; position++) {
            pager.setCurrentItem(position);
            reviewPage.findViewById(R.id.ps_layout_selector).performClick();
        }

        assertEquals(picker.getString(R.string.ps_cant_add), ShadowToast.getTextOfLatestToast());
        reviewPage.findViewById(R.id.ps_tv_ensure).performClick();
        assertEquals(Arrays.asList(BEACH, CAT), shadowOf(picker).getResultIntent().getStringArrayListExtra("key_back_pictures"));
    }
}
