// Stand-in for the game SDK's GameDataStore (the SDK is not served): keeps the last ad config answer.
package com.cmcm.cmgame.gamedata;

import com.cmcm.cmgame.utils.PrefsUtils;

public class GameDataStore {
    public static void save(String response) {
        PrefsUtils.putString("cmgamesdk_ad_config", response);
    }
}
