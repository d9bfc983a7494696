/*
 * Calling execute always throws a NullPointerException, since throwing null does so.
 */
package com.cmcm.cmgame.gamelaunch;

public class PlaceholderCallback {
    public void execute() {
        throw null;
    }
}
