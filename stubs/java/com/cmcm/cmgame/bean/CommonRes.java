// Stand-in for the game SDK's CommonRes (the SDK is not served): the common part of a server answer.
package com.cmcm.cmgame.bean;

public class CommonRes {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
