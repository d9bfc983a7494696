/*
 * Full-screen image viewer. startImagePagerActivity packs the URL list, the start index and an
 * optional fixed size into the intent. onCreate reads them back and drives a ViewPager whose
 * adapter builds one ImageView per page and loads it through Universal Image Loader. Tapping any
 * image closes the screen. A label shows the 1-based page number over the total and is refreshed
 * on each page change.
 */
package com.torrovia.doorbellphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * Pages through the pictures a web page hands over (H5Bridge.showPic), starting at the given index.
 */
public class ImagePager extends BaseActivity {

    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private List<String> imgUrls;
    private TextView indexText;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePager.class);
        // Copied into an ArrayList because the extra needs that type; imgUrls must not be null
        // here.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        if (imageSize != null) {
            // Packed as a two-element {width, height} array. Without it, pages keep the
            // ImageView's default layout.
            intent.putExtra(INTENT_IMAGESIZE, new int[]{imageSize.getWidth(), imageSize.getHeight()});
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing list becomes empty, which gives a pager with no pages and a label of 0/0.
        if (imgUrls == null) {
            imgUrls = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        // Final so that the adapter's anonymous class can read it.
        final int[] size = getIntent().getIntArrayExtra(INTENT_IMAGESIZE);
        indexText = (TextView) findViewById(R.id.tv_imagepager_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_imagepager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePager.this);
                if (size != null) {
                    // size[0] is the width and size[1] the height, matching the order used in
                    // startImagePagerActivity.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(size[0], size[1]));
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                // Loads asynchronously into the view just added. Here position is the adapter's
                // page index, which shadows the start index.
                ImageLoader.getInstance().displayImage(imgUrls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes pages the pager drops from its window. This matches isViewFromObject,
                // because instantiateItem returns the view itself as the page key.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range index is ignored and the pager stays on page 0; for example, position 5
        // with 3 URLs opens the first image.
        if (position >= 0 && position < imgUrls.size()) {
            viewPager.setCurrentItem(position);
        }
        // Set by hand so that the label is right when the pager starts on page 0, where no page
        // change fires.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Example: page 0 of 4 URLs gives "1/4"; an empty list gives "0/0" instead of "1/0".
        indexText.setText((imgUrls.isEmpty() ? 0 : position + 1) + "/" + imgUrls.size());
    }
}
