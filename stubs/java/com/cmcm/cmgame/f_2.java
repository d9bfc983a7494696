// Stand-in for the game SDK's game list ready callback (obfuscated name kept; the SDK is not served).
package com.cmcm.cmgame;

public interface f_2 {
    void onGameListReady();
}
