package com.torrovia.doorbellphone.net.body.bean.thirdpartybean;

/**
 * Reply of the partner sign-in server: code 0 is success, other codes are listed in
 * ThirdpartyErrorInfo; data is the call's own reply.
 */
public class ThirdpartyCommonBean<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
