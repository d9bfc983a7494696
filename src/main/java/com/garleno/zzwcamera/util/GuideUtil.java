/*
 * Shows a full-screen guide image as an overlay window above an activity and removes it when
 * tapped. initGuide stores the activity, its WindowManager and a new ImageView in fields of the
 * shared instance, then sends message 1 to a main-looper handler. One second later the handler
 * adds that view at screen size with the view_anim window animation. The click listener removes
 * the view and nulls those fields. initGuide does nothing once setFirst(false) has been called.
 */
package com.garleno.zzwcamera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garleno.zzwcamear.R;

/**
 * 引导页
 */
public class GuideUtil {
    private ImageView imgView;
    private WindowManager windowManager;
    private Context context;
    private boolean isFirst = true;

    private static GuideUtil instance;

    private GuideUtil () {
    }

    /**
     * Creation and the null check both sit inside the class lock, so concurrent first callers
     * share one instance.
     */
    public static GuideUtil getInstance() {
        synchronized(GuideUtil.class) {
            if (instance == null) {
                instance = new GuideUtil();
            }
            return instance;
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Reads imgView, windowManager and context when the message arrives, not when it was
            // sent, so it shows whatever initGuide stored last.
            if (msg.what == 1) {
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                wl.type = WindowManager.LayoutParams.TYPE_PHONE;
                wl.format = PixelFormat.RGBA_8888;// 支持透明
                wl.gravity = Gravity.TOP
                        | Gravity.LEFT;
                wl.width = ScreenUtils.getScreenWidth(context);
                wl.height = ScreenUtils.getScreenHeight(context);
                wl.windowAnimations = R.style.view_anim;
                windowManager.addView(imgView, wl);
            }
        }
    };

    public void initGuide(Activity context, int guide_image) {
        if (!isFirst) return;
        this.context = context;
        windowManager = context.getWindowManager();
        imgView = new ImageView(context);
        imgView.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(guide_image);
        handler.sendEmptyMessageDelayed(1, 1000);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(imgView);
                imgView = null;
                windowManager = null;
                GuideUtil.this.context = null;
            }
        });
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
