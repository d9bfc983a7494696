/*
 * Request body with a token and an id, plus the inherited requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetFeedback extends CommRequest{
    private String token;
    private String id;

    public RGetFeedback(String token,String id){
        this.token=token;
        this.id=id;
    }
}
