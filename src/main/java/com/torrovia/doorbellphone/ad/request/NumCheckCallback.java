/*
 * Callback for a number check: fail, a chosen house string, or a request to check.
 */
package com.torrovia.doorbellphone.ad.request;

public interface NumCheckCallback {
    void fail();

    void success(String bestUseHouse);

    void checkNum();
}
