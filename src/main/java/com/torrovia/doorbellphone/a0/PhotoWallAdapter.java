/*
 * Feeds a grid of photo paths, with a checkbox in each cell, and tracks which positions the user
 * has picked. Picks are kept in a SparseBooleanArray that holds only checked positions, so its
 * size is the number of picks. The cap is 10 minus reservedCount, and a check that would pass the
 * cap is undone and a toast is shown. Callers read the picks through getSelectionMap and reset
 * them with clearSelectionMap. Images load through the Universal Image Loader singleton, using
 * display options built on first use.
 */
package com.torrovia.doorbellphone.a0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torrovia.doorbellphone.util.ToastUtils2;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

/**
 * 照片墙
 */

public class PhotoWallAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor holds this list by reference; when it is null, getCount reports zero cells.
     */
    private ArrayList<String> paths = null;
    /**
     * Keys are adapter positions, and an entry exists only while that position is checked.
     */
    private SparseBooleanArray selectionMap;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * This lowers the cap to 10 - reservedCount new picks; at 10 or more, every new check is
     * rejected because size() < 0 never holds.
     */
    int reservedCount;//已经存在于相册的图片张数

    /**
     * This only empties the map. Checkboxes already on screen keep their state until their cells
     * are bound again, when they read false.
     */
    public void clearSelectionMap() {
        selectionMap.clear();
    }

    public PhotoWallAdapter(Context context, ArrayList<String> paths, int reservedCount) {
        super();
        this.context = context;
        this.paths = paths;
        this.reservedCount = reservedCount;
        selectionMap = new SparseBooleanArray();

    }


    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * @return 当前的状态
     */
    public SparseBooleanArray getSelectionMap() {
        return selectionMap;
    }

    /**
     * Caches the image and checkbox of a cell so a recycled cell skips the findViewById lookups.
     */
    private class PhotoWallHolder {
          ImageView photo;
          CheckBox checkBox;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        String tempPath = (String) getItem(i);
        PhotoWallHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_wall, null);
            holder = new PhotoWallHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (PhotoWallHolder) convertView.getTag();
        }

        // The position and image are stored on the checkbox itself because a recycled checkbox
        // serves different positions. The listener reads them when the event fires instead of
        // capturing i.
        holder.checkBox.setTag(R.id.tag_first, i);
        holder.checkBox.setTag(R.id.tag_second, holder.photo);

        final PhotoWallHolder finalHolder = holder;
        // A new listener replaces the old one on every bind. It is set before setChecked below, so
        // restoring the state runs through this listener, which reads the tags just written.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Integer position = (Integer) compoundButton.getTag(R.id.tag_first);
                ImageView image = (ImageView) compoundButton.getTag(R.id.tag_second);
                // With reservedCount 3, up to 7 entries are taken. The size counts every stored
                // key; unchecked positions are removed rather than stored as false.
                if (!isChecked) {
                    selectionMap.delete(position);
                    image.setColorFilter(null);
                } else if (selectionMap.get(position) || selectionMap.size() < 10 - reservedCount) {
                    selectionMap.put(position, true);
                    // A picked photo is dimmed with a translucent black filter; unchecking removes
                    // the filter.
                    image.setColorFilter(Color.parseColor("#66000000"));
                } else {
                    // The setChecked(false) below re-enters this listener with isChecked false,
                    // which deletes the key and clears the filter a second time. The toast is
                    // raised only here, so it shows once.
                    selectionMap.delete(position);
                    ToastUtils2.showToast(context.getString(R.string.most_add_10pic));
                    image.setColorFilter(null);
                    finalHolder.checkBox.setChecked(false);
                }
            }
        });

        // A missing key reads as false, so an unpicked position unchecks; if this changes the box
        // state, the listener above runs.
        holder.checkBox.setChecked(selectionMap.get(i));


        holder.photo.setTag(tempPath);

        String imageUrl = ImageUrlUtils.getImageUrl(tempPath);
        loadImage(imageUrl, holder.photo);
        return convertView;
    }

    private void loadImage(String imageUrl, final ImageView imageView) {
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = "fail";
        }
        // These are the same options as the album list: a placeholder while loading and on
        // failure, disk caching, exact scaling and RGB_565 bitmaps. They are built once and reused
        // for every cell.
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
                // Only the completion callback acts, setting the bitmap on the ImageView captured
                // for this cell.
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
