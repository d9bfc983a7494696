/*
 * Request body with token, cellId, id and phone; RRemoveUser holds the same fields except cellId.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RDelUser extends CommRequest{
    private String token;
    private String cellId;
    private String id;
    private String phone;
    public RDelUser(String token,String cellId,String id,String phone){
        this.token=token;
        this.cellId=cellId;
        this.id=id;
        this.phone=phone;
    }
}
