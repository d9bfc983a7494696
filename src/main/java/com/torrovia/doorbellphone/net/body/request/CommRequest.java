/*
 * Base of every request body here except RRemoveUser; subclass constructors run this protected
 * constructor implicitly, which sets requestId to a fixed prefix plus AppUtils.randomString(32).
 */
package com.torrovia.doorbellphone.net.body.request;

import com.torrovia.doorbellphone.util.AppUtils;

public class CommRequest {
    public String requestId;

    protected CommRequest() {
        requestId = "zzwandroid-" + AppUtils.randomString(32);
    }
}
