/*
 * Request body with the same call fields as RDoorCall except captureKey, plus int constants for
 * call and callee type codes.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RMonitor extends CommRequest {
    /**
     * Codes 0, 2, 3 and 4 have CALLTYPE_ constants; 1 has none, though it equals CALLEETYPE_DOOR.
     */
    public static final int CALLTYPE_PHONE = 0;
    public static final int CALLTYPE_MANAGER = 2;
    public static final int CALLTYPE_PHONE_WALL = 3;
    public static final int CALLTYPE_CELL = 4;
    public static final int CALLEETYPE_DOOR = 1;
    private String token;
    private String callId;
    private int callType;
    private String calleeId;
    private int calleeType;
    private String room;

    /**
     * callType and calleeType are stored unchecked, so ints outside the constants pass through.
     */
    public RMonitor(String token, String callId, int callType, String calleeId, int calleeType, String room) {
        this.token = token;
        this.callId = callId;
        this.callType = callType;
        this.calleeId = calleeId;
        this.calleeType = calleeType;
        this.room = room;
    }




}
