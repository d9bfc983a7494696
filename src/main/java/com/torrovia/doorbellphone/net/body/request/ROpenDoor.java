/*
 * Request body naming a doorId with an int type and an alias string, plus the token, all fixed at
 * construction.
 */
package com.torrovia.doorbellphone.net.body.request;

public class ROpenDoor extends CommRequest {
    private String token;
    private String doorId;
    private int type;
    private String alias;
    public ROpenDoor(String token,String doorId,int type,String alias){
        this.token=token;
        this.doorId=doorId;
        this.type=type;
        this.alias=alias;
    }
}
