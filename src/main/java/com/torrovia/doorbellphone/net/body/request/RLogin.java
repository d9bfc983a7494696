/*
 * Login body with phone, password and num, plus an optional raw List in IMEI.
 */
package com.torrovia.doorbellphone.net.body.request;

import java.util.List;

public class RLogin extends CommRequest{
    private String phone;
    private String password;
    private String num;
    private List IMEI;
    /**
     * Delegates to the four-argument constructor with a null IMEI list.
     */
    public RLogin(String phone,String psw,String num){
        this(phone,psw,num,null);
    }
    /**
     * The psw argument is stored in the field named password.
     */
    public RLogin(String phone, String psw, String num, List IMEI) {
        this.phone=phone;
        this.password=psw;
        this.num=num;
        this.IMEI = IMEI;
    }
}
