/*
 * Request body with a token and a list of ids.
 */
package com.torrovia.doorbellphone.net.body.request;

import java.util.ArrayList;

public class RDeleteCallLog extends CommRequest{
    private String token;
    private ArrayList<String> ids;
    /**
     * The list reference is stored as passed, so later changes the caller makes to that list are
     * seen in this body.
     */
    public RDeleteCallLog(String token,ArrayList<String> ids){
        this.token=token;
        this.ids=ids;
    }
}
