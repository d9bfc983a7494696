/*
 * Request body for binding a gateway to a community, building and cell; the constructor takes
 * eight Strings and stores each in the field of the same name.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RBandAJBGateway extends CommRequest {
    private String token;
    private String communityId;
    private String buildId;
    private String cellId;
    private String alertHost;//网关服务器域名
    private String alert;//网关alert
    private String alertPsw;//网关密码
    private String areaId;   //小区下地区id
    /**
     * Because all eight parameters are Strings, swapping two of them, for example alertHost and
     * alert, still compiles but puts the wrong values in the body.
     */
    public RBandAJBGateway(String token,String communityId,String buildId,String cellId,String alertHost,String alert,String alertPsw,String areaId){
        this.token=token;
        this.communityId=communityId;
        this.buildId=buildId;
        this.cellId=cellId;
        this.alertHost=alertHost;
        this.alert=alert;
        this.alertPsw=alertPsw;
        this.areaId=areaId;
    }
}
