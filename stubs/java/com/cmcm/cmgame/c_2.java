// Stand-in for the game SDK's ad callback (obfuscated name kept; the SDK is not served).
package com.cmcm.cmgame;

public interface c_2 {
    void onGameAdAction(String gameId, int mixAdType, int action, String errMessage);
}
