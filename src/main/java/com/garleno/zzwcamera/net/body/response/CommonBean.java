/*
 * Reply body for both endpoints, filled by Gson. NHttpResponseHandlerCallBack treats error 0 as
 * success; if the reply JSON lacks error, the int stays 0 and the reply also counts as success.
 */
package com.garleno.zzwcamera.net.body.response;

import java.io.Serializable;

public class CommonBean implements Serializable{
    /**
     * 返回码
     */
    public int error;
    /**
     * 返回描述
     */
    public String errormsg;

    public int getError() {
        return error;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }


}
