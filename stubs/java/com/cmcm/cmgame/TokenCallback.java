// Stand-in for the game SDK's TokenCallback (the SDK is not served).
package com.cmcm.cmgame;

public interface TokenCallback {
    void onResult(String gameToken, String error);
}
