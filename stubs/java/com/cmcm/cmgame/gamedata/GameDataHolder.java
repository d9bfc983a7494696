// Stand-in for the game SDK's GameDataHolder (the SDK is not served): the express ad size of the current ad config.
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.cache.GameCache;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;

public class GameDataHolder {
    public static CmGameAdConfig.ExpressConfig getExpressConfig() {
        CmGameAdConfig config = GameCache.getAdConfig();
        return config != null ? config.getExpress_config() : null;
    }
}
