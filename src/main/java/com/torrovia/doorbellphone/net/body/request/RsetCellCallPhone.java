/*
 * Request body with token, cellId, an int cancall and a callphone string.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RsetCellCallPhone extends CommRequest {
    private String token;
    private String cellId;
    private int cancall;
    private String callphone;
    /**
     * The canCall parameter is stored in the field spelled cancall.
     */
    public RsetCellCallPhone(String token,String cellId,int canCall,String callphone){
        this.token=token;
        this.cellId=cellId;
        this.cancall=canCall;
        this.callphone=callphone;
    }
}
