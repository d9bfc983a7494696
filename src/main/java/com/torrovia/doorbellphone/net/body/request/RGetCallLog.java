/*
 * Paged query body scoped by community, building and cell ids, with page and pageNum stored
 * exactly as given.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetCallLog extends CommRequest{
    private String token;
    private String communityId;
    private String buildId;
    private String cellId;
    private int page;
    private int pageNum;
    /**
     * No bounds are applied, so zero or negative page values reach the body unchanged.
     */
    public RGetCallLog(String token,String communityId,String buildId,String cellId,int page,int pageNum){
        this.token=token;
        this.communityId=communityId;
        this.buildId=buildId;
        this.cellId=cellId;
        this.page=page;
        this.pageNum=pageNum;
    }
}
