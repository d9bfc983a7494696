/*
 * Paged request body with token, communityId, page and pageNum.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetReleaseActivityList extends CommRequest {
    private String token;
    private int page;
    /**
     * The only constructor assigns pageNum, so this initializer value of 20 is overwritten and
     * never remains in a constructed object.
     */
    private int pageNum=20;
    //物业id
    private String communityId;

    public RGetReleaseActivityList(String token, String communityId, int page, int pageNum) {
        this.token = token;
        this.communityId=communityId;
        this.page = page;
        this.pageNum = pageNum;
    }
}
