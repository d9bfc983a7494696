/*
 * Shows a horizontal strip of square thumbnails, one per url, for feedback screens. Each url gets
 * a query suffix before it is handed to the shared Universal Image Loader. A tap reports the
 * tapped item's unsuffixed url through PicClickListener. The adapter itself is the click listener
 * of every item view and finds the item by the position stored in the view's tag.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torrovia.doorbellphone.util.LogUtil2;

import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Describe:反馈详情-图片适配器
 */
public class HorizontalPicAdapter extends Adapter<HorizontalPicAdapter.HorizontalPicViewHolder> implements OnClickListener {
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private PicClickListener listener;
    /**
     * Side length in pixels of each square thumbnail, applied to the item container in the view
     * holder.
     */
    private int itemSize;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public HorizontalPicAdapter(Context context, List<String> list, int itemSize, PicClickListener listener) {
        this.imageUrls = list;
        this.inflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.listenter(imageUrls.get((Integer) v.getTag()));
        }
    }

    private void loadImage(String url, final ImageView imageView) {
        // A null or empty url is swapped for a placeholder string so the loader always gets a uri.
        // A load that fails shows empty_photo.
        if ((null == url) || ("".equals(url))) {
            url = "fail";
        }
        // The options and the loader are made on first use and reused for every later item of this
        // adapter.
        if(displayOptions == null){
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).showImageOnFail(R.drawable.empty_photo)
                    .imageScaleType(ImageScaleType.EXACTLY)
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
                // Failures are only logged; the fail image from the options covers the view.
                LogUtil2.e("FeedBackDetailsHorizontalAdapter", "加载失败");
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
    public void onBindViewHolder(HorizontalPicViewHolder holder, int position) {
        String url;
        // The position tag lets onClick find this item's url.
        holder.itemView.setTag(position);
        // The query suffix is added only for loading; onClick passes the stored url without it.
        url = imageUrls.get(position)+ "?imageMogr2/interlace/1";
        loadImage(url, holder.imageView);
    }

    @Override
    public HorizontalPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_feedback_details_horizontal_pic, parent, false);
        view.setOnClickListener(this);
        return new HorizontalPicViewHolder(view);
    }

    protected class HorizontalPicViewHolder extends ViewHolder {
        private LinearLayout container;
        private ImageView imageView;

        public HorizontalPicViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_imageview);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            // The cast holds while ll_imageview is the inflated root, whose params were generated
            // by the RecyclerView parent. Setting both sides makes every item an itemSize square.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
        }
    }

    public interface PicClickListener {
        void listenter(String url);
    }
}
