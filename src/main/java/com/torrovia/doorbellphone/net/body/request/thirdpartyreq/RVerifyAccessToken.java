/*
 * Request body for verifying an access token: a request id plus a nested bean holding the client
 * and the access token to check, with fields set only by the constructors.
 */
package com.torrovia.doorbellphone.net.body.request.thirdpartyreq;

public class RVerifyAccessToken {

    private DataBean data;
    private String requestId;

    public RVerifyAccessToken(DataBean data, String requestId) {
        this.data = data;
        this.requestId = requestId;
    }

    public static class DataBean {

        private String client;
        private String accessToken;

        public DataBean(String client, String accessToken) {
            this.client = client;
            this.accessToken = accessToken;
        }
    }
}
