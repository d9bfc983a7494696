// Stand-in for the game SDK's ResponseBean (the SDK is not served): the game token answer, tokens by channel.
package com.cmcm.cmgame.bean;

import java.util.Map;

public class ResponseBean {
    private int code = -1;
    private String msg;
    private Map<String, GameTokenBean> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, GameTokenBean> getData() {
        return data;
    }
}
