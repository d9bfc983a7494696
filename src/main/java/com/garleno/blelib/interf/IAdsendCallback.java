/*
 * Receives advertise-send failures as int codes; defines success as 3.
 */
package com.garleno.blelib.interf;

public interface IAdsendCallback {
    int success = 3;
    //出错的回调方法
    void onSendErrorCode(int ErrorCode);

}
