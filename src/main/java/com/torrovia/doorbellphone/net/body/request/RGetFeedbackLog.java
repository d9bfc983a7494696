/*
 * Request body with a token, an id and a time, each a String; the time format is whatever the
 * caller passes.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetFeedbackLog extends CommRequest {
    private String token;
    private String id;
    private String time;
    public RGetFeedbackLog(String token,String id,String time){
        this.token=token;
        this.id=id;
        this.time=time;
    }

}
