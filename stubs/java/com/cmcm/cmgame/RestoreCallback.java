// Stand-in for the game SDK's RestoreCallback (the SDK is not served).
package com.cmcm.cmgame;

public interface RestoreCallback {
    void onResult(Boolean success, String reason);
}
