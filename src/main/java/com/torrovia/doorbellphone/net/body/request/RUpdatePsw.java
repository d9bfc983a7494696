/*
 * Request body with token, a type given as a String, and old and new passwords; unlike RSetNewPsw
 * it carries a token.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RUpdatePsw extends CommRequest{
    private String token;
    private String type;
    private String oldpsw;
    private String newpsw;

    public RUpdatePsw(String token, String type, String oldpsw, String newpsw) {
        this.token = token;
        this.type = type;
        this.oldpsw = oldpsw;
        this.newpsw = newpsw;
    }



}
