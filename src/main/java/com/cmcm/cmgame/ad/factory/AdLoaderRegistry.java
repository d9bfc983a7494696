/*
 * Maps ad source strings to loader factories and builds an AdLoader for an AdInfo from its source.
 * The map is filled once in a static initializer. createLoader never returns null: when there is
 * no factory, or the factory returns null, it falls back to an EmptyAdLoader.
 */
package com.cmcm.cmgame.ad.factory;

import android.app.Activity;

import com.cmcm.cmgame.ad.bean.AdConfig;
import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.ad.callback.AdLoadCallback;
import com.cmcm.cmgame.ad.loader.AdLoader;
import com.cmcm.cmgame.ad.loader.EmptyAdLoader;
import com.cmcm.cmgame.ad.provider.tt.TtAdLoaderFactory;
import com.cmcm.cmgame.ad.source.AdSource;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderRegistry {
    private static Map<String, AdLoaderFactory> factories = new HashMap<>();

    static {
        registerFactories();
    }

    /**
     * 注册各个工厂类
     */
    private static void registerFactories() {
        factories.put("", new TtAdLoaderFactory());

        try {
            // Loaded by name, so it takes part only when that class is present, and any lookup or
            // instantiation failure is swallowed. It is put after the built-in factory, so under
            // an equal key it replaces that entry.
            Class<?> clazz = Class.forName("com.cmgame.gdtfit.loader.GdtLoaderFactory");
            AdLoaderFactory factory = (AdLoaderFactory) clazz.newInstance();
            factories.put("", factory);
        } catch (Exception ignore) {
        }
    }

    public static AdLoader createLoader(Activity activity,
                                        AdInfo adInfo, AdSource source,
                                        AdLoadCallback loadCallback,
                                        AdConfig config) {
        AdLoaderFactory factory = factories.get(adInfo.getAdSource());
        AdLoader loader = null;
        if (factory != null) {
            loader = factory.create(activity, adInfo, source, loadCallback, config);
        }

        if (loader == null) {
            loader = new EmptyAdLoader(activity, adInfo, source, loadCallback, config);
        }

        return loader;
    }
}
