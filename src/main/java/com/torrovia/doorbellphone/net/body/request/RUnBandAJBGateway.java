/*
 * Request body with the gateway password, the area, community, building and cell ids, and the
 * gateway alert and host, plus the token.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RUnBandAJBGateway extends CommRequest {
    private String token;
    private String psw;
    private String areaId;   //小区下地区id
    private String communityId;
    private String buildId;
    private String cellId;
    private String ajbAlert;//网关alert
    private String ajbServerip;//网关域名

    /**
     * All eight parameters are Strings, and the order puts psw second and ajbServerip last, unlike
     * RBandAJBGateway, so arguments must be mapped by name, not by habit.
     */
    public RUnBandAJBGateway(String token,String psw,String areaId,String communityId,String buildId,String cellId,String  ajbAlert,String ajbServerip){
        this.token=token;
        this.psw=psw;
        this.areaId=areaId;
        this.communityId=communityId;
        this.buildId=buildId;
        this.cellId=cellId;
        this.ajbAlert=ajbAlert;
        this.ajbServerip=ajbServerip;
    }
}
