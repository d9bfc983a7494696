/*
 * Request body for the bind endpoint. Gson serializes its private fields by name, so each field
 * name becomes a JSON key.
 */
package com.garleno.zzwcamera.net.body.request;

public class RBandAJBCamera {
    private String token;
    private String communityId;
    private String buildId;
    private String cellId;
    private String addressId;
    private String ipcId;
    private String password;
    private String requestId;

        /**
         * No getters exist because Gson reads the fields reflectively; renaming a field therefore
         * changes the wire format, and the argument order must match the call in tieCamera.
         */
        public RBandAJBCamera(String token, String communityId, String buildId, String cellId,
                              String addressId, String ipcId, String password, String requestId) {
                this.token = token;
                this.communityId = communityId;
                this.buildId = buildId;
                this.cellId = cellId;
                this.addressId = addressId;
                this.ipcId = ipcId;
                this.password = password;
                this.requestId = requestId;
        }
}
