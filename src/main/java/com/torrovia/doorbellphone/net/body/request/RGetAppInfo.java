/*
 * Request body with a token, an appid and an int version, set once in the constructor.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetAppInfo extends CommRequest{
    private String token;
    private String appid;
    private int version;

    public RGetAppInfo(String token, String appid,  int version) {
        this.token = token;
        this.appid = appid;
        this.version = version;
    }


}
