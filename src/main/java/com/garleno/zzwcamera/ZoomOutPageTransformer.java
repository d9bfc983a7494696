package com.garleno.zzwcamera;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades pages as they leave the centre of a ViewPager.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.7f;
    private static float defaultScale = 0.7f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // Off-screen pages are held at the same scale the visible range reaches at its edge, so a
        // page sliding in does not jump in size.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
            page.setScaleX(defaultScale);
            page.setScaleY(defaultScale);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Example: position 0.2 gives scaleFactor max(0.7, 0.8) = 0.8; because MIN_ALPHA
            // equals MIN_SCALE, alpha also comes out 0.8.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Shifts the shrunk page back toward the centre so the gap it leaves is partly
                // closed.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
            page.setScaleX(defaultScale);
            page.setScaleY(defaultScale);
        }
    }
}
