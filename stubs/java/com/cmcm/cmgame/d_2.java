// Stand-in for the game SDK's game click callback (obfuscated name kept; the SDK is not served).
package com.cmcm.cmgame;

public interface d_2 {
    void gameClickCallback(String gameId, String gameName);
}
