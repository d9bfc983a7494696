/*
 * Request body holding only a token and a cellId, plus the inherited requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetCellBandList extends CommRequest {
    private String token;
    private String cellId;

    public RGetCellBandList(String token, String cellId) {
        this.token = token;
        this.cellId = cellId;
    }
}
