// Stand-in for youth Banner 1.x's Banner view (not served): a ViewPager of images drawn by the given loader, with auto play and click callbacks.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isAutoPlay = true;
    private int delayTime = 2000;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1 && isAutoPlay) {
                // After the last image this scrolls back across every page to the first. The
                // library's Banner instead adds extra pages at both ends, so it keeps moving
                // forward in a seamless loop.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                handler.postDelayed(task, delayTime);
            }
        }
    };

    /**
     * Unlike the library's Banner, this view draws no indicator dots or titles, and touching the
     * pager does not pause auto play.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @SuppressWarnings("unchecked")
    public void update(List<?> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        imageViews.clear();
        for (int i = 0; i < this.imageUrls.size(); i++) {
            final int position = i;
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), this.imageUrls.get(i), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = imageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        if (isAutoPlay) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }
}
