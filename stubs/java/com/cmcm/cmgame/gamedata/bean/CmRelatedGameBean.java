// Stand-in for the game SDK's CmRelatedGameBean (the SDK is not served): a recommended game.
package com.cmcm.cmgame.gamedata.bean;

public class CmRelatedGameBean {
}
