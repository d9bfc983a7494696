/*
 * Shows news items in a ListView with title, date and image. An item's image id is turned into a
 * URL through AppUtils.getOrderImagUrl with the token read from shared preferences, and the first
 * URL returned is kept on the item so later binds load it directly. refreshListData swaps the list
 * contents in place.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BannerImageLoader;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

import com.torrovia.doorbellphone.callback.ImageUrlCallback;

import java.util.List;

import net.calvetra.smarthome.R;

public class NewsAdapter extends BaseAdapter {
    public List<GetReleaseInfoListBean.ListBean> newsList;
    private Context context;
    /**
     * Read once when the adapter is created, so a token stored later is not seen by this instance.
     */
    private String token = AppUtils.ReadSharedPerference("app", "token");

    public NewsAdapter(Context context, List<GetReleaseInfoListBean.ListBean> newsList) {
        super();
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (newsList != null && newsList.size() > position) {
            return newsList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetReleaseInfoListBean.ListBean news = newsList.get(position);
        // A new row is inflated on every call, so an image callback that arrives later always
        // writes into the view made for that call.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.news_image);

        TextView timeView = (TextView) view.findViewById(R.id.news_time);
        TextView titleView = (TextView) view.findViewById(R.id.news_title);

        titleView.setTag(position);

        titleView.setText(news.getTitle());
        // Only the first ten characters of the formatted time are shown, so that string must be at
        // least ten characters long.
        timeView.setText(DateUtil.timeLong2Str(news.getStime()).substring(0, 10));
        // The placeholder shows until a URL is known and stays if the item has neither image id.
        imageView.setImageResource(R.drawable.news_no_image);
        if (!TextUtils.isEmpty(news.getImgId()) || !TextUtils.isEmpty(news.getThumbImgId())) {
            if (TextUtils.isEmpty(news.getCacheImageUrl())) {
                // The full image id is preferred over the thumbnail id.
                String imgId = TextUtils.isEmpty(news.getImgId()) ? news.getThumbImgId() : news.getImgId();
                AppUtils.getOrderImagUrl(imgId, token, context, new ImageUrlCallback() {
                    @Override
                    public void result(List<String> urls) {
                        if (urls != null && !urls.isEmpty()) {
                            String url = urls.get(0);
                            // Storing the URL on the bean means the lookup runs once per item
                            // while it stays in the list; a null or empty result leaves the
                            // placeholder.
                            news.setCacheImageUrl(url);
                            loadImage(imageView, news.getCacheImageUrl());
                        }

                    }
                });
            } else {
                loadImage(imageView, news.getCacheImageUrl());
            }
        }
        return view;
    }

    public void refreshListData(List<GetReleaseInfoListBean.ListBean> styleListBeanList) {
        // A null argument leaves the list untouched; otherwise the same list object is cleared and
        // refilled under its own lock, and no change is notified here, so the caller must redraw.
        if (styleListBeanList != null) {
            synchronized (newsList) {
                newsList.clear();
                newsList.addAll(styleListBeanList);
            }
        }
    }

    private void loadImage(ImageView imageView, String url) {

        // The same drawable serves as placeholder and error image, so a failed load looks like an
        // item with no image.
        new BannerImageLoader().setErrorImage(R.drawable.news_no_image).setPlaceholderImage(R.drawable.news_no_image).displayImage(context, url, imageView);
    }

}
