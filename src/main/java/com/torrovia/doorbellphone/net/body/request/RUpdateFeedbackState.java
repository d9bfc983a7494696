/*
 * Request body with a token, an id and a state, the state kept as a String rather than an int.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RUpdateFeedbackState extends CommRequest {
    private String token;
    private String id;
    private String state;

    public RUpdateFeedbackState(String token,String id,String state){
        this.token=token;
        this.id=id;
        this.state=state;
    }

}
