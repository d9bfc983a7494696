/*
 * Holder of token, id and phone; it does not extend CommRequest, so it has no requestId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RRemoveUser {
    private String token;
    //住户id
    private String id;
    private String phone;
    public RRemoveUser(String token,String id,String phone){
        this.token=token;
        this.id=id;
        this.phone=phone;
    }
}
