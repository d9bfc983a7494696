package com.torrovia.doorbellphone.net.body.request;

/**
 * Request body holding a token, an id, a name and a phone, each set once by the constructor with
 * no accessors, plus the requestId from CommRequest.
 */
public class RActivityRegister extends CommRequest {
    private String token;
    private String id;
    private String name;
    private String phone;

    public RActivityRegister(String token,String id,String name,String phone){
        this.token=token;
        this.id=id;
        this.name=name;
        this.phone=phone;
    }
}
