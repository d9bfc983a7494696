/*
 * Feeds a grid of picked pictures followed by one trailing add cell, so the count is always
 * picList.size() + 1 and the add cell sits at position picList.size(). Tapping the add cell logs
 * an analytics event and asks PicActionListener to add a picture, while tapping a picture passes
 * its resolved url to lookPic. A long press on a picture turns on edit mode, which shows a delete
 * button on every picture cell until cancleEditMode is called. Each cell's holder keeps its
 * current position, which the shared click handlers read to tell the add cell from a picture.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torrovia.doorbellphone.a0.ImageUrlUtils;
import com.torrovia.doorbellphone.util.AnalyticsUtils;

import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Describe:添加反馈-图片九宫宫格
 */
public class PicGridAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener {
    private List<String> picList;
    private PicActionListener listener;
    /**
     * True while delete buttons are shown. It is set by a long press on a picture and cleared only
     * by cancleEditMode.
     */
    private boolean editMode = false;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public PicGridAdapter(Context context, List<String> picList) {
        this.context = context;
        this.picList = picList;
    }

    private Context context;

    private void loadImage(String url, final ImageView imageView) {
        // Null or empty urls become a placeholder string before loading, and any failed load falls
        // back to empty_photo.
        if ((null == url) || ("".equals(url))) {
            url = "fail";
        }
        if(displayOptions == null){
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.empty_photo)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        if(imageLoader == null){
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(url, imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public int getCount() {
        return picList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    private void notifyClearPicMode() {
        if (listener != null) {
            listener.editClearPicMode(true);
        }
    }

    /**
     * 取消图片删除模式
     */
    public void cancleEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add cell and type 2 a picture.
        return position == picList.size() ?
                1 : 2;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addfeedback_pic, parent, false);
            // The holder is made once per new view and then reused; its position is refreshed on
            // every bind below.
            holder = new PicViewHolder(convertView, getItemViewType(position), position);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }
        // Updated on each bind because a recycled view may now stand at another position, and
        // onClick and onLongClick read this value.
        holder.position = position;
        if (getItemViewType(position) == 2 && position != picList.size()) {
            String imageUrl = ImageUrlUtils.getImageUrl(picList.get(position));
            loadImage(imageUrl, holder.imageView);
            if (editMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
                // The delete handler captures this bind's position and removes that index from
                // picList, which shifts every later picture down by one.
                holder.deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeData(position);
                    }
                });
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            // The add cell loads a fixed drawable uri and never shows a delete button.
            loadImage("drawable://2131231375", holder.imageView);
            holder.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void onClick(View v) {
        String url = "";
        int postion = ((PicViewHolder) v.getTag()).position;
        // Position picList.size() is the add cell. For example, with three pictures, position 3
        // opens addPic and positions 0 to 2 open lookPic.
        if (postion == picList.size()) {
            addPic();
        } else {
            if (listener != null) {
                url = ImageUrlUtils.getImageUrl(picList.get(postion));
                listener.lookPic(url);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        PicViewHolder viewHolder = (PicViewHolder) v.getTag();
        // Long-pressing the add cell is not consumed and leaves edit mode unchanged.
        if (viewHolder.position != picList.size()) {
            editMode = true;
            notifyDataSetChanged();
            // The listener is told after the grid has been asked to redraw with delete buttons.
            notifyClearPicMode();
        } else {
            return false;
        }
        // Returning true consumes the long press, so no click follows when the finger lifts.
        return true;
    }

    public void removeData(int i) {
        // The list is held by reference, so the removal is seen by whoever passed it in; an index
        // outside the list throws.
        picList.remove(i);
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(PicActionListener listener) {
        this.listener = listener;
    }

    /**
     * 添加照片
     */
    private void addPic() {
        // Without a listener the tap is ignored and no analytics event is sent.
        if (listener != null) {
            AnalyticsUtils.onEvent(context, "btn_click_repair_select_photos");
            listener.add();
        }
    }

    protected class PicViewHolder {
        /**
         * Current adapter position of this cell, read by the click handlers through the view tag.
         */
        private int position;
        private ImageView imageView;
        private TextView deleteView;

        public PicViewHolder(View view, int type, int position) {
            this.position = position;
            if (type == 2) {
                imageView = (ImageView) view.findViewById(R.id.item_imageview);
                deleteView = (TextView) view.findViewById(R.id.bt_delete_pic);
            } else {
                imageView = (ImageView) view.findViewById(R.id.item_imageview);
                deleteView = (TextView) view.findViewById(R.id.bt_delete_pic);
            }
        }
    }

    public interface PicActionListener {
        void add();

        void editClearPicMode(boolean clear);

        void lookPic(String url);
    }
}
