// Stand-in for the game SDK's account callback (obfuscated name kept; the SDK is not served): told the account's restore payload.
package com.cmcm.cmgame;

public interface b_2 extends GameAccountListener {
}
