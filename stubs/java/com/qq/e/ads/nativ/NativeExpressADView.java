// Stand-in for the GDT ad SDK's NativeExpressADView (not served); no ad is ever filled, so it stays empty.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void preloadVideo() {
    }

    public void destroy() {
        removeAllViews();
    }
}
