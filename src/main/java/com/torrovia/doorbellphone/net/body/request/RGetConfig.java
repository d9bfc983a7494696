/*
 * Request body with a token and a communityId, both set once, plus the inherited requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetConfig extends CommRequest {
    private String token;
    private String communityId;

    public RGetConfig(String token, String communityId) {
        this.token = token;
        this.communityId = communityId;
    }

}
