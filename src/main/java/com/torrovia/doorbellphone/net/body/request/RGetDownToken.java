package com.torrovia.doorbellphone.net.body.request;

/**
 * Body of filestore/getDownToken. A capture picture is asked for by its file id; an app build by
 * the file name (url) that app/getAppInfo gave.
 */
public class RGetDownToken extends CommRequest {
    private String token;
    private String id;
    private String key;
    private String url;

    public RGetDownToken(String token, String id) {
        this(token, id, null, null);
    }

    public RGetDownToken(String token, String id, String key, String url) {
        this.token = token;
        this.id = id;
        this.key = key;
        this.url = url;
    }
}
