/*
 * Paged query body with the same fields and parameter order as RGetCallLog: token, community,
 * building and cell ids, then page and pageNum.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetOpenDoorRecord extends CommRequest {
    private String token;
    private String communityId;
    private String buildId;

    private String cellId;
    private int page;
    private int pageNum;

    /**
     * page and pageNum are stored as given with no range checks.
     */
    public RGetOpenDoorRecord(String token, String communityId, String buildId, String cellId, int page, int pageNum) {
        this.token = token;
        this.communityId = communityId;
        this.buildId = buildId;
        this.cellId = cellId;
        this.page = page;
        this.pageNum = pageNum;
    }

}
