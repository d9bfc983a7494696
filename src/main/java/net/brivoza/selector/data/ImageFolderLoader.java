/*
 * Builds the image folder list for a picker off the main thread. It queries MediaStore for JPEG
 * and PNG images, newest modified first, drops small files and marks paths already held by
 * SelectionManager. It groups the entries into an all-images bucket plus one bucket per parent
 * directory name. Non-empty buckets become FolderEntity objects, which are handed to the callback
 * on the activity's UI thread.
 */
package net.brivoza.selector.data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.brivoza.selector.R;
import net.brivoza.selector.entities.FileEntity;
import net.brivoza.selector.entities.FolderEntity;

public class ImageFolderLoader {

    public static void getImageFolderData(final Activity activity, final FolderDataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<FolderEntity> folders = new ArrayList<>();
                // LinkedHashMap keeps insertion order, so the all-images bucket comes first and
                // directory buckets follow in the order their newest image appears.
                Map<String, ArrayList<FileEntity>> folderMap = new LinkedHashMap<>();

                String allImages = activity.getResources().getString(R.string.ps_all_image);
                // Seeded empty so every kept image can be added without a null check. If the
                // cursor is null or no image survives, this bucket is skipped and the callback
                // gets an empty list, not null.
                folderMap.put(allImages, new ArrayList<FileEntity>());
                Cursor cursor = queryImages(activity);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));//获取路径
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));//获取文件大小
                        long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                        FileEntity fileEntity = new FileEntity(path, addTime, size);
                        // skip images smaller than 10 KB
                        if (fileEntity.getSize() / 1024 < 10) {
                            continue;
                        }
                        ArrayList<String> selectedImages = SelectionManager.getSelectedItems();
                        // Uses exact string comparison against each selected path; a match only
                        // sets the selected flag and never removes the image from the list.
                        for (int i = 0; i < selectedImages.size(); i++) {
                            String selectPath = selectedImages.get(i);
                            if (selectPath.equals(path)) {
                                fileEntity.setSelected(true);
                            }
                        }
                        // The same FileEntity object goes into both buckets, so a selected flag
                        // changed later through one list shows in the other.
                        folderMap.get(allImages).add(fileEntity);
                        File parentFile = new File(path).getParentFile();
                        // Buckets are keyed by the directory name alone, so images under /a/Camera
                        // and /b/Camera share one bucket.
                        if (folderMap.containsKey(parentFile.getName())) {
                            folderMap.get(parentFile.getName()).add(fileEntity);
                        } else {
                            ArrayList<FileEntity> itemData = new ArrayList<>();
                            itemData.add(fileEntity);
                            folderMap.put(parentFile.getName(), itemData);
                        }
                    }
                    cursor.close();
                }

                for (Map.Entry<String, ArrayList<FileEntity>> stringListEntry : folderMap.entrySet()) {
                    ArrayList<FileEntity> fileEntities = stringListEntry.getValue();
                    if (fileEntities.size() > 0) {
                        // The first entry becomes the cover. Because rows arrive sorted by
                        // DATE_MODIFIED descending, it is the bucket's most recently modified
                        // image.
                        folders.add(new FolderEntity(stringListEntry.getKey(), fileEntities.size(), fileEntities.get(0).getPath(), fileEntities));
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataCallback(folders);
                    }
                });
            }
        }).start();
    }

    private static Cursor queryImages(Context context) {
        String[] mimeTypes = mimeTypes();
        // A null projection returns every column; the mime types are passed as selection
        // arguments, one per placeholder.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, buildMimeSelection(mimeTypes), mimeTypes,
                MediaStore.MediaColumns.DATE_MODIFIED + " desc");
        return cursor;
    }

    /**
     * Joins one placeholder clause per type; for the two types here it yields mime_type=? or
     * mime_type=?.
     */
    private static String buildMimeSelection(String[] mimeTypes) {
        StringBuilder selection = new StringBuilder();
        for (int j = 0; j < mimeTypes.length; j++) {
            selection.append(MediaStore.Files.FileColumns.MIME_TYPE + "=?");
            if (j != mimeTypes.length - 1) {
                selection.append(" or ");
            }
        }
        return selection.toString();
    }

    private static String[] mimeTypes() {
        return new String[]{"image/jpeg", "image/png"};
    }

    public interface FolderDataCallback {
        void dataCallback(ArrayList<FolderEntity> folders);
    }

}
