/*
 * Request body with a token, a did and a roomid, all Strings fixed at construction.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RWechatCallApplets extends CommRequest {
    private String token;
    private String did;
    private String roomid;
    public RWechatCallApplets(String token,String did,String roomid){
        this.token=token;
        this.did=did;
        this.roomid=roomid;
    }
}
