/*
 * Request body naming a callee, its int calleeType, a room and an int cancelType, plus the token.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RCancelDoorCall extends CommRequest{
    private String token;
    private String calleeId;
    private int calleeType;
    private String room;
    private int cancelType;
    /**
     * Values are stored as given with no checks, so null strings or unknown type codes pass
     * through unchanged.
     */
    public RCancelDoorCall(String token,String calleeId,int calleeType,String room,int cancelType){
        this.token=token;
        this.calleeId=calleeId;
        this.calleeType=calleeType;
        this.room=room;
        this.cancelType=cancelType;
    }
}
