package com.torrovia.doorbellphone.net.body.request;

/**
 * Request body with a token, an id, an int result and free-text content, all fixed at
 * construction, plus the inherited requestId.
 */
public class RContentFeedback extends CommRequest {
    private String token;
    private String id;
    private int result;
    private String content;

    public RContentFeedback(String token,String id,int result,String content){
        this.token=token;
        this.id=id;
        this.result=result;
        this.content=content;
    }
}
