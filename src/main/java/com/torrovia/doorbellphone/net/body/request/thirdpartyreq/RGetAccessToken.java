/*
 * Request body for getting an access token: a request id plus a nested object holding a client and
 * a token, with every field set only by the constructors.
 */
package com.torrovia.doorbellphone.net.body.request.thirdpartyreq;

public class RGetAccessToken {

    private Data data;
    private String requestId;

    public RGetAccessToken(Data data, String requestId) {
        this.data = data;
        this.requestId = requestId;
    }

    public static class Data {

        private String client;
        private String token;

        public Data(String client, String token) {
            this.client = client;
            this.token = token;
        }
    }
}
