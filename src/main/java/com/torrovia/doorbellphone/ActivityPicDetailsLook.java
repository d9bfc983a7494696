/*
 * Shows one picture in a zoomable PhotoView, chosen by the jumpType extra. 0 loads the "path"
 * string through Universal Image Loader, 1 decodes the "bitmap" byte-array extra with
 * BitmapFactory, and any other value leaves the view empty. The back control and the Back key both
 * close the screen with a fade transition. onResume and onPause report page start and end under
 * the same analytics page name.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torrovia.doorbellphone.util.AnalyticsUtils;

import net.calvetra.smarthome.R;

import uk.co.senab.photoview.PhotoView;

public class ActivityPicDetailsLook extends BaseActivity implements View.OnClickListener{

    //显示图片
    private void showPhoto(String url, final ImageView imageView) {

        com.torrovia.doorbellphone.util.LogUtil2.i("FeedBackDetailsHorizontalAdapter", "photoUrl " + url);
        // An empty url is replaced by the string "fail" so the load still runs and ends on its
        // failure path, which shows empty_photo from the options below.
        if (TextUtils.isEmpty(url)) {
           url ="fail";
        }
        // Results are cached in memory and on disk, so opening the same url again can reuse them.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.empty_photo)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//缩放类型：拉伸到目标尺寸
                .bitmapConfig(Bitmap.Config.RGB_565)//假如RGB_565的话，就没有透明度显示的效果，默认的方式是 8888
                .build();


        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                com.torrovia.doorbellphone.util.LogUtil2.i("FeedBackDetailsHorizontalAdapter", "加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Puts the loaded bitmap into the view captured by this listener once loading
                // finishes.
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    private void closeView(){
        this.finish();
        // The fade animations come from a different R class than this activity's layout and ids.
        this.overridePendingTransition(com.garleno.zzwcamear.R.anim.fade_in, com.garleno.zzwcamear.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_backToLast:
                closeView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pic_details);

        View backToLast = findViewById(R.id.tv_backToLast);
        backToLast.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getInt returns 0 when jumpType is absent, so a missing extra takes the url branch.
            // getExtras() must be non-null here, or this line throws.
            if (intent.getExtras().getInt("jumpType") == 0) {
                String path = getIntent().getExtras().getString("path");
                PhotoView iv_look = (PhotoView) findViewById(R.id.iv_pic_details);
                iv_look.setOnClickListener(this);
                showPhoto(path, iv_look);
            } else if (intent.getExtras().getInt("jumpType") == 1) {
                byte[] in = intent.getByteArrayExtra("bitmap");
                // For jumpType 1 the "bitmap" extra must be present, since its length is read
                // directly.
                Bitmap bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);

                PhotoView iv_look = (PhotoView) findViewById(R.id.iv_pic_details);
                iv_look.setOnClickListener(this);
                iv_look.setImageBitmap(bitmap);

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下Back键
            closeView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_index_DM_call_record_image");
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart("page_index_DM_call_record_image");
        AnalyticsUtils.onResume(this);
    }
}
