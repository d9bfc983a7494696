/*
 * Request body with the same token, communityId and buildId fields as RGetDoorList, fixed at
 * construction.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetElevatorList extends CommRequest{
    private String token;
    private String communityId;
    private String buildId;

    public RGetElevatorList(String token, String communityId, String buildId) {
        this.token = token;
        this.communityId = communityId;
        this.buildId = buildId;
    }


}
