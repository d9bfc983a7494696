/*
 * Paged request body with token, an int type, page and pageNum, all stored unchecked.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetFeedbackList extends CommRequest{
    private String token;
    private int type;
    //当前页
    private int page;
    /**
     * No default value applies here, unlike RGetReleaseActivityList, so pageNum is whatever the
     * caller passes.
     */
    private int pageNum;
    public RGetFeedbackList(String token,int type,int page,int pageNum){
        this.token=token;
        this.type=type;
        this.page=page;
        this.pageNum=pageNum;
    }
}
