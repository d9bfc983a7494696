package com.torrovia.doorbellphone.callback;

import app.call.CallState;

/**
 * What the call fragment reports to its host activity.
 */
public interface PicCallbackListener {
    void finishActivity();

    void initRoomSuccess();

    void onStatusChange(CallState state);
}
