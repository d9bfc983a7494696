/*
 * Helpers for the picture selector's files: writing a bitmap as JPEG after making its folder,
 * asking the media scanner to index a path, and splitting the selected entries of the first folder
 * into pictures and videos by file-name suffix.
 */
package net.brivoza.selector.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.entities.FolderEntity;

public class FileUtils {
    /**
     * Compared against the end of the lower-cased path.
     */
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".avi"};

    /** The selector's own folder on external storage, ending with a separator. */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "selector" + File.separator;
    }

    /**
     * dir is created with any missing parents, then the bitmap is written to path, the full file
     * name. False comes back when the folder cannot be made, the file cannot be opened or
     * compression fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String path) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90 on the 0 to 100 JPEG scale; the try block closes the stream whether or
            // not compress succeeds.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Lets the media store know of a new file, so it shows in galleries. */
    public static void scanFile(Context context, String path) {
        // A null context quietly skips the scan instead of failing.
        if (context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The selected pictures of the first folder (the one holding every picture). */
    public static ArrayList<FileEntity> getSelectedPictureFiles(ArrayList<FolderEntity> folders) {
        ArrayList<FileEntity> selected = new ArrayList<>();
        if (folders == null || folders.isEmpty()) {
            return selected;
        }
        // Only folder 0 is read; entries in the other folders are not looked at.
        for (FileEntity file : folders.get(0).getFiles()) {
            if (file.isSelected() && !isVideo(file.getPath())) {
                selected.add(file);
            }
        }
        return selected;
    }

    public static ArrayList<String> getSelectedVideos(ArrayList<FolderEntity> folders) {
        ArrayList<String> selected = new ArrayList<>();
        if (folders == null || folders.isEmpty()) {
            return selected;
        }
        for (FileEntity file : folders.get(0).getFiles()) {
            if (file.isSelected() && isVideo(file.getPath())) {
                selected.add(file.getPath());
            }
        }
        return selected;
    }

    private static boolean isVideo(String path) {
        // Locale.US keeps lower-casing independent of the device language; "CLIP.MP4" counts as a
        // video. The path must not be null.
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
