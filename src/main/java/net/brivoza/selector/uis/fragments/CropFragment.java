/*
 * Shows one image in a CropImageLayout and returns either its path or, when cropping is enabled,
 * the path of a cropped copy written to disk. Cropping and saving run on a worker thread, and a
 * Handler brings the result back to report it and scan the new file. The cancelled flag is set by
 * goBack and reset by update, so a back press during a crop drops its result.
 */
package net.brivoza.selector.uis.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;

import net.brivoza.selector.R;
import net.brivoza.selector.utils.FileUtils;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.uis.activities.SelectorActivity;
import net.brivoza.selector.uis.views.CropImageLayout;

public class CropFragment extends BaseFragment {
    private CropImageLayout cropLayout;

    private boolean cancelled;
    private FileEntity currentFile;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (cancelled) {
                return;
            }
            if (msg.what == 0) {
                // Calls the base directly, because this class's own override would start another
                // crop.
                CropFragment.super.confirmSelection();
                FileUtils.scanFile(getActivity(), currentFile.getPath());
            }
        }

    };

    @Override
    protected void confirmSelection() {
        if (!canCrop) {
            super.confirmSelection();
            return;
        }
        // The bitmap crop and the file write stay off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap croppedBitmap = cropLayout.cropBitmap();
                // A null crop reports nothing, so the page stays open.
                if (croppedBitmap == null) {
                    return;
                }
                String dir = FileUtils.getRootDir() + "crop";
                // The file is named by the current time in milliseconds, inside a "crop" folder
                // under the root directory.
                String path = dir + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                FileUtils.saveBitmap(croppedBitmap, dir, path);
                // Checked again after saving, so a back press during the work stops the report;
                // the file has already been written.
                if (cancelled) {
                    return;
                }
                // Replacing the path makes getSelectedPaths return the cropped file instead of the
                // source.
                currentFile.setPath(path);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void update(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        readArguments(bundle);
        // Cleared so that an earlier back press does not suppress crops after the fragment is
        // reused.
        cancelled = false;
        currentFile = bundle.getParcelable("key_curr_item");
        cropLayout.setCrop(canCrop);
        if (currentFile != null) {
            cropLayout.setImage(currentFile.getPath());
        }
        refreshEnsure();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ps_fragment_crop;
    }

    @Override
    protected ArrayList<String> getSelectedPaths() {
        ArrayList<String> backPics = new ArrayList<>();
        if (currentFile != null) {
            backPics.add(currentFile.getPath());
        }
        return backPics;
    }

    @Override
    protected void loadContent(Bundle bundle) {
        cropLayout = (CropImageLayout) rootView.findViewById(R.id.ps_layout_crop);
        update(getArguments());
    }

    @Override
    protected ArrayList<String> getSelectedVideoPaths() {
        // This page returns no videos; the Intent gets a null video extra.
        return null;
    }

    @Override
    protected void goBack() {
        // Set first, so a crop still running finds it and stops.
        cancelled = true;
        // The take-photo type leaves through the activity's back press. All other types return to page
        // 0.
        if (selectType == SelectorActivity.SELECT_TYPE_TAKE_PHOTO) {
            getActivity().onBackPressed();
        } else {
            super.goBack();
        }
    }
}
