/*
 * Request body with token, key, extension and an int type; the static imgExtension and imgType
 * hold a ready pair of extension and type values.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetUpToken extends CommRequest {
    public static String imgExtension = "png";
    public static int imgType=6;

    private String token;
    private String key;
    private String extension;
    private int type;
    public RGetUpToken(String token,String key,String extension,int type){
        this.token=token;
        this.key=key;
        this.extension=extension;
        this.type=type;
    }
}
