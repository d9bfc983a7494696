/*
 * Hook for building an AdLoader for one ad source. AdLoaderRegistry keeps instances keyed by
 * source string and calls create when a loader is requested for an AdInfo.
 */
package com.cmcm.cmgame.ad.factory;

import android.app.Activity;

import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.loader.AdLoader;
import com.cmcm.cmgame.ad.source.AdSource;

public abstract class AdLoaderFactory {

    /**
     * 创建广告加载器
     */
    public abstract AdLoader create(Activity activity,
                                    AdInfo adInfo, AdSource source,
                                    AdLoadCallback loadCallback,
                                    AdConfig config);
}
