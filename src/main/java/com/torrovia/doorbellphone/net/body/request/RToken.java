/*
 * Request body holding only a token; RADPlayReport builds on it.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RToken extends CommRequest{
    private String token;
    public RToken(String token){
        this.token=token;
    }
}
