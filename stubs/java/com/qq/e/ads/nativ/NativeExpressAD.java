// Stand-in for the GDT ad SDK's NativeExpressAD (not served): no ad service here, every load answers "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    public static final int NO_AD_ERROR_CODE = 5004;

    private final NativeExpressADListener listener;

    /**
     * The context, size and position id are dropped. The GDT SDK uses them to build its ad
     * request.
     */
    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the GDT SDK's loadAD, which asks its ad server for the given count of ads, this stub
     * ignores the count and, on each call, posts one onNoAD to the main thread. No other listener
     * method is ever called.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(NO_AD_ERROR_CODE, "no ad"));
                }
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
