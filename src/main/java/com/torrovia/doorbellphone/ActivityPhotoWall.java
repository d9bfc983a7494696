/*
 * Shows a grid of selectable images and returns the picked paths to the caller. The code extra
 * picks the source: 200 loads up to the 100 newest JPEG or PNG images from MediaStore, 100 lists
 * one folder on disk, and any other value leaves the list null. Confirm finishes with result code
 * 302 and the selection. The back button and Back key go to ActivityPhotoAlbum through openAlbum
 * and finish this screen, with imgSize carried along both ways.
 */
package com.torrovia.doorbellphone;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torrovia.doorbellphone.a0.ImageUrlUtils;
import com.torrovia.doorbellphone.a0.PhotoWallAdapter;

import java.io.File;
import java.util.ArrayList;

import net.calvetra.smarthome.R;

public class ActivityPhotoWall extends BaseActivity {
    private TextView titleBar;
    private PhotoWallAdapter adapter;
    private GridView photoGrid;
    private ArrayList<String> imagePaths;
    private int imageSize;

    /**
     * Only the first openAlbum call of this instance attaches the latest_count and
     * latest_first_img extras that ActivityPhotoAlbum needs to build its list.
     */
    private boolean firstVisit = true;

    private void openAlbum() {
        Intent intent = new Intent(this, ActivityPhotoAlbum.class);
        if(this.firstVisit) {
            String firstImage = null;
            int imageCount = 0;
            // With no images the latest extras are left out, and ActivityPhotoAlbum's hasExtra
            // check then returns without building a list.
            if(imagePaths != null && imagePaths.size() > 0) {
                imageCount = this.imagePaths.size();
                firstImage = this.imagePaths.get(0);

                intent.putExtra("latest_count", imageCount);
                intent.putExtra("latest_first_img", firstImage);
            }

            this.firstVisit = false;
        }
        intent.putExtra("imgSize",imageSize);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_from_right );
        // This screen leaves the back stack; the album screen reaches it again only through a
        // fresh Intent.
        this.finish();
    }

    private ArrayList<String> getSelectedPaths() {
        SparseBooleanArray selection = this.adapter.getSelectionMap();
        // An empty selection map returns null, which the confirm handler reports as code 101. A
        // map holding only false entries yields an empty list instead, which is reported as code
        // 100.
        if(selection.size() == 0)
            return null;
        ArrayList<String> selectedPaths = new ArrayList<>();
        // Grid positions match indices in imagePaths, so each true entry selects the path at the
        // same index.
        for(int i = 0; i < imagePaths.size(); ++i) {
            if(selection.get(i)) {
                selectedPaths.add(this.imagePaths.get(i));
            }
        }

        return selectedPaths;
    }

    /**
     * Walks the names from list() backwards, keeps those ImageUrlUtils accepts, and joins each to
     * the folder path: "/x/pics" and "a.png" give "/x/pics/a.png". An empty or unlistable folder
     * returns null.
     */
    private ArrayList<String> listFolderImages(String name) {
        File folder = new File(name);
        String[] fileNames = folder.list();
        if(fileNames == null || fileNames.length == 0)
            return null;
        ArrayList<String> images = new ArrayList<>();
        for(int index = fileNames.length - 1; index >= 0; --index) {
            String file = fileNames[index];
            if(ImageUrlUtils.isImage(file)) {
                images.add(name + File.separator + file);
            }
        }
        return images;
    }

    private ArrayList<String> queryLatestImages(int count) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
        String where = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] projection = {MediaStore.Images.Media.DATA};
        String selectionArgs[] = {"image/jpg",  "image/jpeg", "image/png"};

        Cursor cursor = resolver.query(contentUri, projection, where, selectionArgs, sortOrder);
        if (cursor == null)
            return null;
        ArrayList<String> images = null;
        // Reads from the last row backwards, newest first, and stops once count paths are
        // collected. With count 100 and 250 matches it returns the 100 newest; with 30 matches it
        // returns all 30; with none it returns null.
        if(cursor.moveToLast()){
            images = new ArrayList<>();
            do {
                String img = cursor.getString(0);
                images.add(img);
            } while(images.size() < count && cursor.moveToPrevious());
        }
        cursor.close();
        return images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_wall);

        titleBar = (TextView) findViewById(R.id.tv_title);
        titleBar.setText(R.string.picture);

        Button backBtn = (Button) findViewById(R.id.btn_back);
        Button confirmBtn = (Button) findViewById(R.id.but_menu_right);

        backBtn.setText(R.string.photo_album);
        backBtn.setVisibility(View.VISIBLE);
        confirmBtn.setText(R.string.button_ok);
        confirmBtn.setVisibility(View.VISIBLE);

        imageSize= this.getIntent().getExtras().getInt("imgSize", 0);
        photoGrid = (GridView) this.findViewById(R.id.photo_wall_grid);

        int code = this.getIntent().getIntExtra("code", -1);
        if(code == 200) {
            imagePaths = this.queryLatestImages(100);
        }
        else if(code == 100) {
            String folderPath = this.getIntent().getStringExtra("folderPath");
            // The title is the last path segment, so "/x/pics/Camera" shows "Camera".
            String folderName = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
            titleBar.setText(folderName);
            this.imagePaths = this.listFolderImages(folderPath);
        }

        adapter = new PhotoWallAdapter(this, this.imagePaths, imageSize);
        photoGrid.setAdapter(this.adapter);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList selectedPaths = ActivityPhotoWall.this.getSelectedPaths();
                Intent data = new Intent();

                // 101 means nothing was selected and comes with a null paths extra; 100
                // accompanies a non-null list.
                int code = 101;
                if (selectedPaths != null) {
                    code = 100;
                }

                data.putExtra("code", code);
                data.putStringArrayListExtra("paths", selectedPaths);
                ActivityPhotoWall.this.setResult(302, data);
                ActivityPhotoWall.this.finish();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPhotoWall.this.openAlbum();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下Back键
            openAlbum();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
