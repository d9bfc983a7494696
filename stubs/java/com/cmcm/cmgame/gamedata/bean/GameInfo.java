// Stand-in for the game SDK's GameInfo (the SDK is not served): a game of the list.
package com.cmcm.cmgame.gamedata.bean;

public class GameInfo {
    private String gameId;
    private String name;
    private String gameUrl;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
