/*
 * Shared preferences key name held in the constant san_is_kill.
 */
package com.garleno.blelib.common;

public interface SharePreferenceKeyBLELib {

    String san_is_kill = "SAN_IS_KILL";
}
