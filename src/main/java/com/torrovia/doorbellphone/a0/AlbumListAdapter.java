/*
 * Binds a list of AlbumInfo entries to list rows that each show a cover image and a title. getView
 * reuses recycled rows through an AlbumHolder stored as the row's tag. It takes each album's first
 * image path, turns it into a URL with ImageUrlUtils and passes that to loadImage, which loads the
 * image through the Universal Image Loader singleton. The display options are built once and
 * shared by every later row. The title is the last segment of the album's folder path followed by
 * its file count in brackets.
 */
package com.torrovia.doorbellphone.a0;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.calvetra.smarthome.R;

/**
 * 相册列表
 */

public class AlbumListAdapter extends BaseAdapter {
    /**
     * The constructor holds this list by reference; when it is null, getCount reports zero rows.
     */
    private ArrayList<AlbumInfo> albums;
    private Context context;

    /**
     * Both this and displayOptions are created on the first loadImage call and reused for every
     * later row.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;


    public AlbumListAdapter(Context context,ArrayList<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the two child views of a row so that a recycled row does not repeat the findViewById
     * lookups.
     */
    private class AlbumHolder {
        ImageView cover;
        TextView title;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AlbumHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is attached as the tag; otherwise the holder from the earlier inflation is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_album_lv, null);
            holder = new AlbumHolder();
            holder.cover = (ImageView) view.findViewById(R.id.select_img_gridView_img);
            holder.title = (TextView) view.findViewById(R.id.select_img_gridView_path);
            view.setTag(holder);
        } else {
            holder = (AlbumHolder) view.getTag();
        }
        // Both the cover and the title are set on every call, so a reused row never keeps the
        // previous album's image or text.
        String tempPath = albums.get(position).getFirstImagePath();
        holder.cover.setTag(tempPath);

        String imageUrl = ImageUrlUtils.getImageUrl(tempPath);
        loadImage(imageUrl, holder.cover);

        holder.title.setText(buildTitle(albums.get(position)));
        return view;
    }

    private void loadImage(String imageUrl, final ImageView imageView) {
        // A null or empty URL is replaced with the non-empty string "fail", so displayImage still
        // gets a URI for this view.
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = "fail";
        }

        // Loading and failure both show the empty_photo drawable; RGB_565 uses two bytes per pixel
        // instead of the four of ARGB_8888, halving bitmap memory for the thumbnails.
        if(displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.empty_photo)
                    .showImageOnFail(R.drawable.empty_photo)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        if(imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
        }

        imageLoader.displayImage(imageUrl, imageView, displayOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap is set explicitly on the captured ImageView; the other three
                // callbacks do nothing.
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * For the path "/sdcard/DCIM/Camera" with 12 files this returns "Camera(12)"; a path with no
     * separator gives lastIndexOf -1, and substring(0) keeps the whole path.
     */
    private String buildTitle(AlbumInfo album) {
        String path = album.getPathName();
        int index = path.lastIndexOf(File.separator);
        path = path.substring(index + 1);
        StringBuilder sb = new StringBuilder();
        sb.append(path).append("(").append(album.getFileCount()).append(")");
        return sb.toString();
    }


}
