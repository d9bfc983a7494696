/*
 * Login outcome listener: success, a number check, or failure.
 */
package com.torrovia.doorbellphone.callback;

public interface LoginCallback {
    void loginSuccess();

    void checkNum();

    void logFail();
}
