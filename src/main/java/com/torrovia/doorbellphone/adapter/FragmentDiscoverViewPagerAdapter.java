/*
 * Feeds a looping poster carousel to a ViewPager. With any items it reports 666 pages and maps
 * each page to item position % size, so swiping appears to wrap around. Each page shows an item's
 * title and its image, loaded by Universal Image Loader with disk caching only, plus a
 * PosterClickListener that opens the article. To rebuild pages after a data change,
 * notifyDataSetChanged stores a count, and getItemPosition answers POSITION_NONE that many times.
 */
package com.torrovia.doorbellphone.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torrovia.doorbellphone.net.body.bean.GetReleaseInfoListBean;

import java.util.ArrayList;

import net.calvetra.smarthome.R;

public class FragmentDiscoverViewPagerAdapter extends PagerAdapter {
    ArrayList<GetReleaseInfoListBean.ListBean> items;
    Activity activity;
    String token;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Number of upcoming getItemPosition calls that should answer POSITION_NONE.
     */
    private int pendingRefreshCount = 0;
    public FragmentDiscoverViewPagerAdapter(Activity activity, ArrayList<GetReleaseInfoListBean.ListBean> items, String token) {
        this.activity=activity;
        this.items=items;
        this.token=token;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; otherwise there are always 666. For example, with 3
        // items, page 665 shows item 665 % 3 = 2.
        if(items.size()==0){
            return items.size();
        }else {
            return 666;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one pending refresh, so the pager drops and re-creates that page. Once
        // the count reaches zero, the base class decides.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            // 这里表示View会被重新实例化
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Depends on getCount returning zero for an empty list, since position % 0 would throw.
        final int s=items.size();
        int i=position%s;
        View view=View.inflate(activity, R.layout.item_discover_viewpager,null);
        ImageView imageView=(ImageView)view.findViewById(R.id.iv_fragmentdiscover_poster);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView textView=(TextView)view.findViewById(R.id.tv_fragmentdiscover_tittle);
        String url=items.get(i).getImgId();
        String title=items.get(i).getTitle();
        textView.setText(title);
        // The display options and the loader are created on the first page and reused for every
        // later page.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.main_notic_default)
                    .showImageOnFail(R.drawable.main_notic_default)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(url, imageView, displayOptions);
        container.addView(view);
        // The listener gets the raw page position and the item count at bind time, and does the
        // wrap itself on click.
        imageView.setOnClickListener(new PosterClickListener(this,position,s,url));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sets the pending refreshes to the current page count before the base class asks each
        // page for its position.
        this.pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

}
