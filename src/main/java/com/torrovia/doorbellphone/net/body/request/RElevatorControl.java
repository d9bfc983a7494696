/*
 * Request body with token, buildId, cellId and an opt string.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RElevatorControl extends CommRequest{
    private String token;
    private String buildId;
    private String cellId;
    private String opt;

    /**
     * opt is stored as an opaque String; no allowed values are checked here.
     */
    public RElevatorControl(String token, String buildId, String cellId, String opt) {
        this.token = token;
        this.buildId = buildId;
        this.cellId = cellId;
        this.opt = opt;
    }


}
