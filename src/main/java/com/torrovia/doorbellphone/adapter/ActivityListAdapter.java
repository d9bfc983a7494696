/*
 * Binds a list of ActivityModel items to rows showing a title, a start-to-end date range and an
 * image. The image URL for each item is looked up once through AppUtils.getOrderImagUrl, using the
 * token read from shared preferences, and then cached on the model so later binds load it
 * directly. Because rows are recycled, the lookup callback first checks that the image view is
 * still tagged with the same model before it draws. refreshListData replaces the contents of the
 * backing list in place while holding a lock on that list.
 */
package com.torrovia.doorbellphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.doorbellphone.model.ActivityModel;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.BannerImageLoader;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

import com.torrovia.doorbellphone.callback.ImageUrlCallback;

import java.util.List;

import net.calvetra.smarthome.R;

public class ActivityListAdapter extends BaseAdapter {

    private Context context;
    public List<ActivityModel> activities;
    /**
     * Read once when the adapter is created, so a token stored later is not seen by this adapter.
     */
    private String token = AppUtils.ReadSharedPerference("app", "token");

    public ActivityListAdapter(Context context, List<ActivityModel> activities){
        this.context=context;
        this.activities=activities;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return activities != null? activities.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        return activities != null&&activities.size()>position ? activities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActivityModel activity = activities.get(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
        }
        final ImageView imageView = (ImageView)convertView.findViewById(R.id.activity_image);
        TextView time = (TextView)convertView.findViewById(R.id.activity_time);
        TextView title = (TextView)convertView.findViewById(R.id.activity_title);

        // Reset to the default picture first so a recycled row does not keep the previous item's
        // image while the new one loads.
        imageView.setImageResource(R.drawable.def_activity);
        // Tagging the image view with its model lets the asynchronous callback tell whether the
        // row has since been rebound to another item.
        imageView.setTag(R.id.activity_image, activity);
        title.setTag(position);
        title.setText(activity.getTitle());

        // Only the first 10 characters of each formatted time are shown. Any exception clears the
        // time text.
        try {
            String stime = DateUtil.timeLong2Str(activity.getStime());
            String etime = DateUtil.timeLong2Str(activity.getEtime());
            Log.d("NewsAdapter","stime:" + stime + " etime:" + etime);
            // For example, a 19-character formatted date-time keeps only its first 10 characters,
            // so only the date part is shown.
            if(stime != null && stime.length() > 10)
                stime =stime.substring(0,10);
            if(etime != null && etime.length() > 10)
                etime = etime.substring(0,10);
            time.setText(String.format(context.getString(R.string.activity_time),stime,etime));
        }catch (Exception e){
            time.setText("");
        }
        Log.d("NewsAdapter","imageId:" + activity.getTitleImg());
        // Only items with no cached URL start a lookup, and the first URL returned is stored on
        // the model for later binds.
        if(TextUtils.isEmpty(activity.getCacheImageUrl())){
            AppUtils.getOrderImagUrl(activity.getTitleImg(), token, context, new ImageUrlCallback() {
                @Override
                public void result(List<String> urls) {
                    if(urls != null && !urls.isEmpty()){
                        activity.setCacheImageUrl(urls.get(0));
                        // This is an identity check against the tag. If the row now shows a
                        // different model, the URL stays cached but is not drawn into the wrong
                        // row.
                        if(imageView.getTag(R.id.activity_image) == activity)
                            loadImage(imageView, activity.getCacheImageUrl());
                    }
                }
            });
        }else
            loadImage(imageView, activity.getCacheImageUrl());

        return convertView;
    }

    //刷新数据
    public void refreshListData(List<ActivityModel> lists){
        if(lists != null){
            // Clears and refills the same list object under its own lock, so the list instance is
            // kept. A null argument leaves it unchanged.
            synchronized (activities){
                activities.clear();
                activities.addAll(lists);
            }
        }
    }

    /**
     * Builds a new loader on each call, with the default picture as both placeholder and error
     * image.
     */
    private void loadImage(ImageView image, String url){
        BannerImageLoader bannerImageLoader = new BannerImageLoader();
        bannerImageLoader.setErrorImage(R.drawable.def_activity)
                .setPlaceholderImage(R.drawable.def_activity)
                .displayImage(context,url,image);
    }
}
