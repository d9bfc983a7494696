// Stand-in for the game SDK's play time callback (obfuscated name kept; the SDK is not served).
package com.cmcm.cmgame;

public interface g_2 {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
