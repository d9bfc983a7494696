/*
 * Serializable result holding code, msg and type strings, with plain accessors and a toString that
 * prints all three in quotes.
 */
package com.alroza.blue.newblueapi.d;

import java.io.Serializable;

public class ResultEntity implements Serializable {
    /**
     * code starts as "1" rather than null, so getCode and toString show that value until setCode
     * runs. msg and type start null.
     */
    private String code = "1";//默认1
    private String msg;
    private String type;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NewBackEntity{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
