/*
 * Request body with a token and a cellId; RsetCellCallPhone adds cancall and callphone to the same
 * pair.
 */
package com.torrovia.doorbellphone.net.body.request;

public class RGetCellCallPhone extends CommRequest {
    private String token;
    private String cellId;
    public RGetCellCallPhone(String token,String cellId){
        this.token=token;
        this.cellId=cellId;
    }
}
