/*
 * Calling execute always fails with a NullPointerException raised by throw null.
 */
package com.cmcm.cmgame.gamelaunch;

public class PlaceholderTask {
    public void execute() {
        throw null;
    }
}
