// Stand-in for the game SDK's GameCache (the SDK is not served): the in-memory ad config and related games.
package com.cmcm.cmgame.cache;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCache {
    private static CmGameAdConfig adConfig;
    private static final Map<String, List<CmRelatedGameBean>> RELATED = new HashMap<>();

    public static synchronized void saveAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }

    public static synchronized CmGameAdConfig getAdConfig() {
        return adConfig;
    }

    public static synchronized List<CmRelatedGameBean> getRelatedGames(String key) {
        return RELATED.get(key);
    }

    public static synchronized void saveRelatedGames(String key, List<CmRelatedGameBean> games) {
        RELATED.put(key, games);
    }

    public static synchronized void clear() {
        adConfig = null;
        RELATED.clear();
    }
}
