/*
 * Defines the push client contract. Each operation takes a PushObserver that receives its outcome
 * as a PushResult through onReback. The operations cover service lifecycle (start, stop,
 * reconnect, pause), alias and topic registration, sending to aliases or topics with a
 * time-to-live, polling through pullMsg and setFrequency, and opening a TCP long connection.
 */
package com.garleno.distributedpush.push;

import com.garleno.distributedpush.core.Info;

/**
 * 定义方法名称
 */

public interface IPushClient {

    /**
     * Single-method callback interface, so a lambda can implement it.
     */
    interface PushObserver {
        void onReback(PushResult result);
    }

    /**
     * 启动服务
     *
     * @param alias:设备别名
     */
    void start(String alias, PushObserver pushObserver);

    /**
     * 停止服务
     */
    void stop(PushObserver pushObserver);

    /**
     * 拉取消息
     */
    void pullMsg(PushObserver pushObserver);

    /**
     * 设置轮询频率
     *
     * @param frequency millis
     */
    void setFrequency(long frequency, PushObserver pushObserver);

    /**
     * 重启服务(重连)
     */
    void reconnect(PushObserver pushObserver);

    /**
     * 断开连接
     */
    void pausePush(PushObserver pushObserver);

    /**
     * 绑定设备别名
     */
    void setAlias(String alias, PushObserver pushObserver);

    /**
     * 注册主题
     */
    void registeTopics(String[] topics, Info info, PushObserver pushObserver);

    /**
     * 根据别名推送，一次可推送几个别名，主要适用于复数推送
     */
    void pushMsgByAlias(String[] aliases, String msg, int timeToLive, PushObserver pushObserver);

    /**
     * 根据主题推送，一次可推送几个Topics，多个Topics就包含多个设备
     */
    void pushMsgByTopics(String[] topics, String msg, int timeToLive, PushObserver pushObserver);

    /**
     * 获取所有的注册过的主题
     */
    void getTopics(PushObserver pushObserver);

    /**
     * 启动TCP/IP长连接
     */
    void startConnect(String host, int port, String alias, PushObserver pushObserver);
}
