// Stand-in for the Pangle ad SDK's TTAdManager (not served): its ad loaders fill no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public static final int NO_AD_CODE = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                // The AdSlot is ignored, unlike Pangle, which requests ads matching it; each load
                // here ends in onError.
                noAd(listener);
            }

            @Override
            public void loadInteractionExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                noAd(listener);
            }

            @Override
            public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
                noAd(listener);
            }
        };
    }

    private static void noAd(final TTAdNative.ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD_CODE, "no ad");
            }
        });
    }
}
