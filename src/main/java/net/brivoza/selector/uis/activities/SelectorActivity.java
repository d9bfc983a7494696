/*
 * Hosts the picture selector's pages in one container. Each page is created once, kept in a sparse
 * array keyed by page index and tagged with that index, and only the requested page is shown while
 * the others stay hidden. On start it seeds the shared selection from the intent, then opens
 * either the grid or the camera, and it routes a captured photo to the crop page. Pages call back
 * through the FragmentCallback methods, and exchangeData ends the activity with RESULT_OK.
 */
package net.brivoza.selector.uis.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;

import java.io.File;

import net.brivoza.selector.R;
import net.brivoza.selector.callback.FragmentCallback;
import net.brivoza.selector.data.SelectionManager;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.uis.fragments.BaseFragment;
import net.brivoza.selector.uis.fragments.CropFragment;
import net.brivoza.selector.uis.fragments.EditFragment;
import net.brivoza.selector.uis.fragments.ReviewFragment;
import net.brivoza.selector.uis.fragments.SelectorFragment;
import net.brivoza.selector.utils.ToastUtils2;

/**
 * Hosts the selector's pages (0 grid, 1 review, 2 crop, 4 edit) and returns the chosen paths to
 * the caller as "key_back_pictures". Select type 3 takes a photo at once and shows it on the crop
 * page.
 */
public class SelectorActivity extends FragmentActivity implements FragmentCallback {
    public static final String KEY_SELECTED_PICTURES = "key_selected_pictures";
    public static final int SELECT_TYPE_TAKE_PHOTO = 3;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Saved across recreation so the camera's output file is still known when its result returns.
     */
    private static final String KEY_PHOTO_PATH = "key_photo_path";

    /**
     * Maps page index to page. restorePages refills it from fragment tags after recreation.
     */
    private final SparseArray<BaseFragment> pages = new SparseArray<>();
    private Bundle args;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_selector);
        ToastUtils2.init(this);
        // Falls back to an empty bundle so the lookups on args below work when the intent has no
        // extras.
        args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // On recreation the fragment manager has already restored the pages, so they are only
        // found again here. Resetting the selection or adding a page at this point would clear the
        // choices or add a second copy of a page.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
            restorePages();
            return;
        }
        SelectionManager.reset(args.getStringArrayList(KEY_SELECTED_PICTURES));
        if (args.getInt("key_select_type", 0) == SELECT_TYPE_TAKE_PHOTO) {
            takePhoto();
        } else {
            switchFragment(0, args);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    private void restorePages() {
        // These are the only indexes newPage creates, and switchFragment tags each page with its
        // index as text.
        for (int index : new int[]{0, 1, 2, 4}) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
            if (f instanceof BaseFragment) {
                pages.put(index, (BaseFragment) f);
            }
        }
    }

    private BaseFragment newPage(int index) {
        switch (index) {
            case 0:
                return new SelectorFragment();
            case 1:
                return new ReviewFragment();
            case 2:
                return new CropFragment();
            case 4:
                return new EditFragment();
            default:
                return null;
        }
    }

    @Override
    public void switchFragment(int index, Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every other page so that only the requested one is visible once the transaction is
        // committed.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.keyAt(i) != index) {
                ft.hide(pages.valueAt(i));
            }
        }
        BaseFragment page = pages.get(index);
        if (page == null) {
            page = newPage(index);
            // An unknown index returns before the commit, so the hides queued above never take
            // effect.
            if (page == null) {
                return;
            }
            // A new page gets the bundle as its arguments. An existing page receives it through
            // update instead.
            page.setArguments(bundle);
            pages.put(index, page);
            ft.add(R.id.ps_fragment_container, page, String.valueOf(index));
        } else {
            ft.show(page);
            page.update(bundle);
        }
        // Allows committing after the state was saved, such as from onActivityResult, at the risk
        // of the change being lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showFragment(int index, Bundle bundle) {
        switchFragment(index, bundle);
    }

    @Override
    public void hideFragment(int index, int showIndex) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (pages.get(index) != null) {
            ft.hide(pages.get(index));
        }
        if (pages.get(showIndex) != null) {
            ft.show(pages.get(showIndex));
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void exchangeData(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    /** Opens the camera; the photo then shows on the crop page. */
    public void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A new file, named by the current time, in the app's own pictures directory. The camera
        // writes into it.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String authorities = args.getString("key_authorities");
        Uri uri;
        try {
            // Uses a FileProvider URI when the caller supplies authorities. If no authorities are
            // given, or the provider rejects the file, a plain file URI is used.
            uri = authorities != null ? FileProvider.getUriForFile(this, authorities, file) : Uri.fromFile(file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app read and write the URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            // Starting fails when no activity handles the capture intent. In take-photo mode no
            // page is open, so the activity closes; when started from the grid, the activity stays
            // open.
            ToastUtils2.showToast(R.string.ps_no_camera);
            if (args.getInt("key_select_type", 0) == SELECT_TYPE_TAKE_PHOTO) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File photo = photoPath != null ? new File(photoPath) : null;
        // Only a completed capture whose file exists goes on to the crop page. A cancel in
        // take-photo mode closes the activity, while from the grid it leaves the grid as it is.
        if (resultCode == RESULT_OK && photo != null && photo.exists()) {
            FileEntity file = new FileEntity(photoPath, photo.lastModified() / 1000, photo.length());
            switchFragment(2, SelectionManager.toEditBundle(args, file));
        } else if (args.getInt("key_select_type", 0) == SELECT_TYPE_TAKE_PHOTO) {
            finish();
        }
    }
}
