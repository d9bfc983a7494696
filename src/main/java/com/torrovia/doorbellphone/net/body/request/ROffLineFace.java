/*
 * Request body with a token and a face string, with userId optional.
 */
package com.torrovia.doorbellphone.net.body.request;

public class ROffLineFace extends CommRequest {
    private String token;
    private String face;
    private String userId;
    /**
     * Leaves userId null.
     */
    public ROffLineFace(String token, String  face){
        this.token=token;
        this.face=face;
    }
    /**
     * userId comes before face here, the reverse of the two-argument overload's position for face;
     * both are Strings, so swapping them compiles.
     */
    public ROffLineFace(String token,String userId,String face){
        this.token=token;
        this.userId=userId;
        this.face=face;
    }
}
