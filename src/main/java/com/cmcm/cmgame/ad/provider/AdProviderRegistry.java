/*
 * Keeps one process-wide registry that maps fixed page-type keys to ad providers and forwards ad
 * requests to the matching provider. getInstance returns the instance supplied by the Singleton
 * holder, whose create method builds it. getAds looks up the key and returns that provider's list,
 * or null when the key is unknown.
 */
package com.cmcm.cmgame.ad.provider;

import com.cmcm.cmgame.ad.bean.AdInfo;
import com.cmcm.cmgame.utils.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按页面类型查找广告提供者的注册中心
 */
public class AdProviderRegistry {
    private static final Singleton<AdProviderRegistry> HOLDER = new Singleton<AdProviderRegistry>() {
        @Override
        protected AdProviderRegistry create() {
            return new AdProviderRegistry();
        }
    };

    private Map<String, AdProvider> providers = new HashMap<>();

    /**
     * The map is filled only here, so these two providers are the only ones getAds can reach. A
     * lookup succeeds only when the page type matches a key exactly.
     */
    private AdProviderRegistry() {
        // 游戏加载模板插屏
        providers.put("\u6e38\u620f\u52a0\u8f7d\u6a21\u677f\u63d2\u5c4f", new GameTemplateAdProvider());
        // 游戏列表信息流
        providers.put("\u6e38\u620f\u5217\u8868\u4fe1\u606f\u6d41", new GameListAdProvider());
    }

    public static AdProviderRegistry getInstance() {
        return HOLDER.get();
    }

    AdProvider getProvider(String pageType) {
        return providers.get(pageType);
    }

    /**
     * 获取指定页面类型的广告列表，没有对应的提供者时返回 null
     */
    public List<AdInfo> getAds(String pageType) {
        AdProvider provider = getProvider(pageType);
        if (provider == null) {
            return null;
        }
        return provider.loadAds();
    }
}
