// Stand-in for the game SDK's GameConfig (the SDK is not served): handed to ad sources when they set up.
package com.cmcm.cmgame.gamedata;

public class GameConfig {
}
