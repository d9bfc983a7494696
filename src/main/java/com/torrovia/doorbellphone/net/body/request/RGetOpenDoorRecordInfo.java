/*
 * Request body with a token and one openDoorLogId, plus the inherited requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetOpenDoorRecordInfo extends CommRequest {
    private String token;
    private String openDoorLogId;

    public RGetOpenDoorRecordInfo(String token, String openDoorLogId) {
        this.token = token;
        this.openDoorLogId = openDoorLogId;
    }
}
