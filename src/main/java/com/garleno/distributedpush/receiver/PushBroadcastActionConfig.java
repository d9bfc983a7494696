/*
 * Declares two broadcast action strings as shared interface constants.
 */
package com.garleno.distributedpush.receiver;

public interface PushBroadcastActionConfig {
    String JPUSH_ACTION = "com.torrovia.jpush_state";
    String ZPUSH_ACTION = "com.torrovia.zpush_state";
}
