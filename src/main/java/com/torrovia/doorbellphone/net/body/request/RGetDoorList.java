/*
 * Request body with a token plus communityId and buildId; fields have no accessors and keep their
 * constructor values.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetDoorList extends CommRequest{
    private String token;
    private String communityId;
    private String buildId;
    public RGetDoorList(String token,String communityId,String buildId){
        this.token=token;
        this.communityId=communityId;
        this.buildId=buildId;
    }

}
