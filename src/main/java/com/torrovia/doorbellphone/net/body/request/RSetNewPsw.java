/*
 * Request body with phone, psw and num and no token; the same three values RLogin takes, though
 * here the password field is named psw.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RSetNewPsw extends CommRequest{
    private String phone;
    private String psw;
    private String num;
    public RSetNewPsw(String phone,String psw,String num){
        this.phone=phone;
        this.psw=psw;
        this.num=num;
    }
}
