/*
 * Request body with a token, cellId, phone, name and an int type; there are no getters or setters,
 * so every field keeps its constructor value.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RAddUser extends CommRequest {
    private String token;
    private String cellId;
    private String phone;
    private String name;
    private int type;
    public  RAddUser(String token,String cellId,String phone,String name,int type){
        this.token=token;
        this.cellId=cellId;
        this.phone=phone;
        this.name=name;
        this.type=type;
    }
}
