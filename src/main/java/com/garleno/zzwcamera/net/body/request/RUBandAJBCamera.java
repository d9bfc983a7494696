/*
 * Request body for the unbind endpoint: the bind body's fields minus the password, serialized by
 * Gson under the same key names.
 */
package com.garleno.zzwcamera.net.body.request;

public class RUBandAJBCamera {
    private String token;
    private String communityId;
    private String buildId;
    private String cellId;
    private String addressId;
    private String ipcId;
    private String requestId;

    /**
     * Argument order must match the call in untieCamera, which passes requestId last.
     */
    public RUBandAJBCamera(String token, String communityId, String buildId, String cellId,
                           String addressId, String ipcId,String requestId) {
        this.token = token;
        this.communityId = communityId;
        this.buildId = buildId;
        this.cellId = cellId;
        this.addressId = addressId;
        this.ipcId = ipcId;
        this.requestId = requestId;
    }
}
