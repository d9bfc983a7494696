/*
 * Request body with token, cellId, the gateway server address and alert, and an old and a new
 * password.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RSetAJBGatewayPsw extends CommRequest {
    private String token;
    private String cellId;
    private String ajbServerip;
    private String ajbAlert;
    private String oldpsw;
    private String newpsw;
    /**
     * Six String parameters in a row: oldpsw comes before newpsw, and swapping them still
     * compiles.
     */
    public RSetAJBGatewayPsw(String token,String cellId,String ajbServerip,String  ajbAlert,String oldpsw,String newpsw){
        this.token=token;
        this.cellId=cellId;
        this.ajbServerip=ajbServerip;
        this.ajbAlert=ajbAlert;
        this.oldpsw=oldpsw;
        this.newpsw=newpsw;
    }
}
