/*
 * Results the picture web socket client reports: setup, door-opening states, picture URL and
 * closure.
 */
package com.torrovia.doorbellphone.presenter;

public interface PicSocketView {
    void setUpPicWebSocketStateCallback(boolean result);
    void picOpendoorStateCallback(boolean result);
    void clickOpendoorStateCallback(boolean result);
    void backPicUrlCallback(String value);
    void closedPicWebSocket();
}
