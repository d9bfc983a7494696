// Stand-in for the game SDK's GameAccountListener (the SDK is not served).
package com.cmcm.cmgame;

public interface GameAccountListener {
    void onGameAccount(String loginInfo);
}
