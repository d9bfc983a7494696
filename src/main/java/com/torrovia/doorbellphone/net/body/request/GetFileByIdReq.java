package com.torrovia.doorbellphone.net.body.request;

/**
 * Body of filestore/getFileById: the session token and the id of the stored file.
 */
public class GetFileByIdReq extends CommRequest {
    private String token;
    private String id;

    public GetFileByIdReq(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
