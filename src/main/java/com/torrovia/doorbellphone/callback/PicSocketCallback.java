package com.torrovia.doorbellphone.callback;

public interface PicSocketCallback {
    /**
     * 快照页面websocket客户端设置完成的返回
     *
     * @param state
     */
    void setUpPicWebScoketStateCallBack(boolean state);

    /**
     * 快照界面上发送指令到门口机的网络通信结果返回
     *
     * @param state
     */
    void clickOpendoorStateCallback(boolean state);

    /**
     * 快照界面上从门口机接收开门结果的返回
     *
     * @param state
     */
    void picOpendoorStateCallBack(boolean state);

    /**
     * 将得到的图片的链接发送回去
     *
     * @param picUrl
     */
    void backPicUrlCallback(String picUrl);

    /**
     * 快照界面websocket关闭连接
     */
    void closedPicWebSocket();
}
