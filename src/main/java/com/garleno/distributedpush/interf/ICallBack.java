package com.garleno.distributedpush.interf;

/**
 * success carries the response text; fail gives no reason.
 */
public interface ICallBack {
    /**
     * @apiNote 请求回调成功
     * @param result 返回的消息对象
     */
    void success(String result);
    /**
     * @apiNote 请求回调失败
     */
    void fail();
}
