/*
 * Lists photo albums for picking images. The first row is a combined entry whose count and cover
 * come from the launching Intent, followed by one row per folder holding JPEG or PNG images known
 * to MediaStore. Tapping row 0 opens ActivityPhotoWall with code 200, and any other row opens it
 * with code 100 and that folder's path; the imgSize extra is forwarded unchanged either way.
 * Cancel and the Back key both just finish the activity.
 */
package com.torrovia.doorbellphone;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.a0.AlbumInfo;
import com.torrovia.doorbellphone.a0.AlbumListAdapter;
import com.torrovia.doorbellphone.a0.ImageUrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import net.calvetra.smarthome.R;

public class ActivityPhotoAlbum extends BaseActivity {
    /**
     * Copied from the incoming imgSize extra and forwarded to ActivityPhotoWall; stays 0 when
     * onCreate returns early.
     */
    private int imageSize;

    private void exit(){
        finish();
    }

    // 查询全部图片并提取所在的文件夹
    private ArrayList<AlbumInfo> loadFolders() {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        // DATE_MODIFIED with no direction sorts ascending. Walking the cursor backwards from the
        // last row therefore visits the newest images first, so folders are listed by each
        // folder's most recent image.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

        String where = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        String selectionArgs[] = new String[] {"image/jpg", "image/jpeg", "image/png" };
        ArrayList<AlbumInfo> folders = new ArrayList<>();

        Cursor cursor = resolver.query(contentUri, projection, where, selectionArgs, sortOrder);
        if(cursor != null) {
            if (cursor.moveToLast()) {
                // Keeps each parent folder to one row: only the first image seen in a folder,
                // which is its newest, creates its AlbumInfo.
                HashSet<String> foldersPath = new HashSet<>();
                do {
                    String path = cursor.getString(0);
                    File file = new File(path);
                    File parent = file.getParentFile();

                    String pathName = parent.getAbsolutePath();

                    if (!foldersPath.contains(pathName)) {
                        // Count and cover come from listing the folder on disk rather than from
                        // the query, so they can differ from the images MediaStore returned.
                        AlbumInfo info = new AlbumInfo(pathName, this.countImages(parent), findCoverImage(parent));
                        folders.add(info);

                        foldersPath.add(pathName);
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        return folders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_album);
        // When storage is unusable, or the Intent lacks latest_count, onCreate returns after
        // setContentView with no title, buttons, list or listeners set up.
        if (!ImageUrlUtils.isSDcardOK()) {
            ImageUrlUtils.showToast(this, this.getString(R.string.sdcard_unusable));
            return;
        }

        Intent data = this.getIntent();
        if(!data.hasExtra("latest_count"))
            return;

        imageSize = this.getIntent().getExtras().getInt("imgSize", 0);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.select_photoalbum);

        Button btnCancel = (Button) findViewById(R.id.but_menu_right);
        btnCancel.setText(R.string.cancel);
        btnCancel.setVisibility(View.VISIBLE);

        ListView listView = (ListView) findViewById(R.id.select_img_listView);
        final ArrayList<AlbumInfo> albums = new ArrayList<>();

        // The -1 default is never used, because the hasExtra check above already returned when
        // latest_count is missing.
        int latestImageCount = data.getIntExtra("latest_count", -1);
        String latestFirstImage = data.getStringExtra("latest_first_img");
        albums.add(new AlbumInfo(this.getString(R.string.picture), latestImageCount, latestFirstImage));
        albums.addAll(this.loadFolders());

        final AlbumListAdapter adapter = new AlbumListAdapter(this, albums);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityPhotoAlbum.this, ActivityPhotoWall.class);

                // Position 0 is the combined entry added first, so it carries no folder path.
                // Every other position indexes the same albums list the adapter shows.
                if(position == 0) {
                    intent.putExtra("code", 200);
                }
                else {
                    intent.putExtra("code", 100);
                    intent.putExtra("folderPath", albums.get(position).getPathName());
                }
                intent.putExtra("imgSize",imageSize);
                ActivityPhotoAlbum.this.startActivity(intent);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下Back键
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    // 得到封面图片：取目录列表中最后一张图片
    private String findCoverImage(File folder) {
        // Returns the last entry in listFiles() that ImageUrlUtils accepts as an image, or null
        // when the folder is empty, unreadable or has none. listFiles() promises no order, so this
        // is not necessarily the newest file.
        File[] images = folder.listFiles();
        if(images != null && images.length > 0) {
            for (int index = images.length - 1; index >= 0; --index) {
                File image = images[index];
                if (ImageUrlUtils.isImage(image.getName())) {
                    return image.getAbsolutePath();
                }
            }
        }

        return null;
    }

    /**
     * Counts directory entries whose names ImageUrlUtils treats as images. A null or missing
     * folder, or one that cannot be listed, gives 0.
     */
    private int countImages(File folder) {
        int count = 0;
        if (folder != null && folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (ImageUrlUtils.isImage(f.getName())) {
                        ++count;
                    }
                }
            }
        } else {
            Log.d("PhotoAlbum", "count 0");
        }

        return count;
    }
}
