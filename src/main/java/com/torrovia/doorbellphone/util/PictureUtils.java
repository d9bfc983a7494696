package com.torrovia.doorbellphone.util;

import android.app.Activity;
import android.content.Intent;

import net.brivoza.selector.uis.activities.SelectorActivity;

import java.util.ArrayList;

/**
 * Opens the picture selector for a result. The chosen paths come back in the result intent under
 * "key_back_pictures".
 */
public class PictureUtils {

    /**
     * Lets the user choose up to maxCount pictures; one or less means single selection. The
     * paths in selected start out chosen.
     */
    public static void selectPictures(Activity activity, int maxCount, boolean withCamera,
                                      ArrayList<String> selected, int requestCode) {
        Intent intent = new Intent(activity, SelectorActivity.class);
        intent.putExtra("key_select_type", 1);
        intent.putExtra("key_single_selection", maxCount <= 1);
        intent.putExtra("key_max_count", Math.max(1, maxCount));
        intent.putExtra("key_can_crop", false);
        intent.putExtra("key_with_camera", withCamera);
        intent.putExtra("key_authorities", activity.getPackageName() + ".fileprovider");
        intent.putStringArrayListExtra(SelectorActivity.KEY_SELECTED_PICTURES, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Takes one photo and shows it for confirming, with a crop frame when canCrop is set. */
    public static void takePhoto(Activity activity, boolean canCrop, int requestCode) {
        Intent intent = new Intent(activity, SelectorActivity.class);
        intent.putExtra("key_select_type", SelectorActivity.SELECT_TYPE_TAKE_PHOTO);
        intent.putExtra("key_single_selection", true);
        intent.putExtra("key_max_count", 1);
        intent.putExtra("key_can_crop", canCrop);
        intent.putExtra("key_with_camera", true);
        intent.putExtra("key_authorities", activity.getPackageName() + ".fileprovider");
        activity.startActivityForResult(intent, requestCode);
    }
}
