/*
 * Request body with the same community, building, cell and area ids as RBandAJBGateway, but naming
 * the gateway by mac instead of host, alert and password.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RBandQRAJBGateway extends CommRequest {
    private String token;
    private String communityId;
    private String buildId;
    private String cellId;
    private String areaId;   //小区下地区id
    private String mac;//网关mac

    /**
     * All six parameters are Strings, so misordered arguments compile; areaId comes before mac.
     */
    public RBandQRAJBGateway(String token,String communityId,String buildId,String cellId,String areaId,String mac){
        this.token=token;
        this.communityId=communityId;
        this.buildId=buildId;
        this.cellId=cellId;
        this.areaId=areaId;
        this.mac=mac;
    }
}
