/*
 * Base for the TT loaders: it passes its constructor arguments to AdLoader, builds a TTAdNative
 * from the SDK's ad manager using appContext, and supplies a fixed loader name.
 */
package com.cmcm.cmgame.ad.provider.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.loader.AdLoader;
import com.cmcm.cmgame.ad.source.AdSource;

public abstract class TtBaseLoader extends AdLoader {

    public TtBaseLoader(Activity activity, AdInfo adInfo,
                              AdSource source, AdLoadCallback listener, AdConfig config) {
        super(activity, adInfo, source, listener, config);
    }

    /**
     * Makes a new TTAdNative on each call; subclasses call it once in each doLoad.
     */
    TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(appContext);
    }

    /**
     * A fixed name string shared by all TT loaders.
     */
    @Override
    protected String getLoaderName() {
        return "穿山甲";
    }
}
