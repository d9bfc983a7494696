/*
 * Lists the scan and connect lifecycle stages, each with a fixed numeric code from 1 to 8.
 */
package com.garleno.blelib.model;

public enum State {
    SCAN_PROCESS(1),
    SCAN_SUCCESS(2),
    SCAN_TIMEOUT(3),
    CONNECT_PROCESS(4),
    CONNECT_SUCCESS(5),
    CONNECT_FAILURE(6),
    CONNECT_TIMEOUT(7),
    DISCONNECT(8);
    /**
     * The code is set once in the constructor and read through getCode.
     */
    private int code;

    State(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
