package com.torrovia.doorbellphone.a0;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.util.Locale;

/**
 * Helpers of the photo wall and album screens.
 */
public class ImageUrlUtils {

    /**
     * Image loader URL of a picture: a path without a scheme becomes a file:// URL, anything with a
     * scheme (http://, drawable://, file://) is kept.
     */
    public static String getImageUrl(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * True for file names ending in a picture extension.
     */
    public static boolean isImage(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".gif");
    }

    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
