/*
 * Request body scoped to a community and cell, with an int type, a message and imgs held as one
 * String rather than a list.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RCreatFeedback extends CommRequest {
    private String token;
    private String communityId;
    private String cellId;
    private int type;
    private String msg;
    private String imgs;

    /**
     * Six parameters mix Strings and one int; misordering the String ones still compiles.
     */
    public RCreatFeedback(String token,String communityId,String cellId,int type,String msg,String imgs){
        this.token=token;
        this.communityId=communityId;
        this.cellId=cellId;
        this.type=type;
        this.msg=msg;
        this.imgs=imgs;
    }
}
