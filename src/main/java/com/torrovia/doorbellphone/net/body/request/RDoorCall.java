/*
 * Request body with token, captureKey, callId and int callType, calleeId and int calleeType, and
 * room, all fixed at construction.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RDoorCall extends CommRequest {
    private String token;
    private String captureKey;
    private String callId;
    private int callType;
    private String calleeId;
    private int calleeType;
    private String room;

    /**
     * Parameter types run String, String, String, int, String, int, String, so swapping two String
     * arguments still compiles and silently mislabels values.
     */
    public RDoorCall(String token, String captureKey, String callId, int callType, String calleeId, int calleeType, String room) {
        this.token = token;
        this.captureKey = captureKey;
        this.callId = callId;
        this.callType = callType;
        this.calleeId = calleeId;
        this.calleeType = calleeType;
        this.room = room;
    }


}
