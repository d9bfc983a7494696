// Stand-in for the game SDK's game exit callback (obfuscated name kept; the SDK is not served).
package com.cmcm.cmgame;

public interface e_2 {
    void gameExitInfoCallback(String jsonString);
}
