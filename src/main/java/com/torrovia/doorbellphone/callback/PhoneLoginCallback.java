package com.torrovia.doorbellphone.callback;

/**
 * Outcome of a login by phone: the token, a request to check the phone number by code, or faile.
 */
public interface PhoneLoginCallback {
    void success(String token);

    void checkNum();

    void faile();
}
