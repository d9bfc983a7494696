/*
 * Paged request body filtered by areaId, an array of objIds and an int type; the public static
 * fields hold type codes 1 to 4 and a page size of 15.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetReleaseInfoList extends CommRequest {
    //小区公告
    public static int COMMUNITY_NOTIC = 1;
    public static int DOORBELL_BANNER_NEWS = 2;//门口机banner和咨询
    //发现栏目的公告
    public static int DISCOVERY_COMMON = 3;
    //发现栏目的Banner新闻
    public static int DISCOVERY_BANNER_NEWS = 4;
    //获取公告，条目数固定为15
    public static int PAGE_NUM =15;
    private String token;
    private String areaId;
    //获取公告的对象id
    private String[] objIds;
    private int type;
    private int page;
    private int pageNum;

    /**
     * Parameter order differs from field order, with objIds before areaId; type is stored
     * unchecked, so any int passes, not only the codes above, and the objIds array is kept by
     * reference.
     */
    public RGetReleaseInfoList(String token, String[] objIds, String areaId, int type, int page, int pageNum) {
        this.token = token;
        this.objIds = objIds;
        this.areaId = areaId;
        this.type = type;
        this.page = page;
        this.pageNum = pageNum;
    }

}
