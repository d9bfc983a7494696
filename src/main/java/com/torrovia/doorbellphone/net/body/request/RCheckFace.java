/*
 * Request body with a token and an optional userId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RCheckFace extends CommRequest {
    private String token;
    private String userId;
    public RCheckFace(String token,String userId){
        this.token=token;
        this.userId=userId;
    }
    /**
     * With this constructor userId stays null.
     */
    public RCheckFace(String token){
        this.token=token;
    }
}
