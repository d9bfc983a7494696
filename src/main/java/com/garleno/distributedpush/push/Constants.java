/*
 * Shared string constants: ACTION holds broadcast Intent action names for reconnect, push arrival,
 * disconnect and argument errors, and KEY holds the extra names for the arrived payload and the
 * error code.
 */
package com.garleno.distributedpush.push;

/**
 * 定义常量
 */

public interface Constants {

    interface ACTION { //定义的Intent广播类型，是为了接收到具体是那一类广播
        String PUSH_RECONNECT = "com.garleno.push.reconnect_push";//重连
        String PUSH_ARRIVE = "com.garleno.push.push_arrive";//客户端收到推送
        String PUSH_BREAK = "com.garleno.push.push_break";//与服务端断开连接
        String ARGS_ERROR = "com.garleno.push.args_error";//传参错误
    }

    interface KEY {
        String PUSH_ARRIVE = "key_push_arrive";
        String ARGS_CODE = "key_args_errorcode";
    }
}
