// Stand-in for the game SDK's SessionCleaner (the SDK is not served): drops the cached game data of the last session.
package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.cache.GameCache;

public class SessionCleaner {
    public static void clear() {
        GameCache.clear();
    }
}
