// Stand-in for the game SDK's GameReport (the SDK is not served): the listener told how a game launch went.
package com.cmcm.cmgame.report;

public class GameReport {
    public interface Listener {
        void onReport(String gameId, String result);
    }
}
