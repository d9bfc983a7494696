package com.torrovia.doorbellphone.callback;

import org.json.JSONObject;

/**
 * Result of a request to the alarm gateway web (HttpResponseHandler): the decoded JSON reply, or
 * faile.
 */
public interface HttpCallback {
    void success(JSONObject obj);

    void faile();
}
