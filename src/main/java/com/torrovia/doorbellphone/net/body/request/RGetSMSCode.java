/*
 * Request body with only a phone number and no token.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetSMSCode extends CommRequest{
    private String phone;
    public RGetSMSCode(String phone){
        this.phone=phone;
    }
}
