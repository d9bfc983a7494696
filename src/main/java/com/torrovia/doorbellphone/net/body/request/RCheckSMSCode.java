/*
 * Request body pairing a phone number with a code; unlike most bodies here it has no token field.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RCheckSMSCode extends CommRequest {
    private String phone;
    private String code;
    public RCheckSMSCode(String phone,String code){
        this.phone=phone;
        this.code=code;
    }
}
