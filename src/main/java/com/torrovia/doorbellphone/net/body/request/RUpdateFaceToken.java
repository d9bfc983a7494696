/*
 * Request body with the token and a separate faceToken, both Strings.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RUpdateFaceToken extends CommRequest{
    private String token;
    private String faceToken;
    public RUpdateFaceToken(String token,String faceToken){
        this.token=token;
        this.faceToken=faceToken;
    }
}
