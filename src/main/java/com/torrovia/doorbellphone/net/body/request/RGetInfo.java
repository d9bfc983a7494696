/*
 * Request body with a token and an id, plus the inherited requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetInfo extends CommRequest{
    private String token;
    private String id;
    public RGetInfo(String token,String id){
        this.token=token;
        this.id=id;
    }
}
