package com.torrovia.doorbellphone.callback;

/**
 * Receives a string from a partner service: the customer id, or the verified access token.
 */
public interface LuBanIdCallBack {
    void success(String result);
}
