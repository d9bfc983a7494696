/*
 * Request body shaped like RCreatFeedback but with a String id in place of the int type, plus a
 * message and imgs as one String.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RSendFeedback extends CommRequest {
    private String token;
    private String communityId;
    private String cellId;
    private String id;
    private String msg;
    private String imgs;

    public RSendFeedback(String token,String communityId,String cellId,String id,String msg,String imgs){
        this.token=token;
        this.communityId=communityId;
        this.cellId=cellId;
        this.id=id;
        this.msg=msg;
        this.imgs=imgs;
    }

}
