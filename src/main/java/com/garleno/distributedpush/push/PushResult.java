/*
 * Holds the outcome handed to a request's observer: the request type, a success flag, optional
 * text and a numeric code. The Builder fills one instance, and CODE lists the codes, split into
 * server-reported and client-side ones.
 */
package com.garleno.distributedpush.push;

public class PushResult {

    // 对应信息类型
    public int t;
    // 是否成功(true:success;false:false)
    public boolean success;
    // 消息的附加信息
    public String msg;
    // 推送错误码
    public int errorCode;

    /**
     * Each setter writes into the single instance made in the constructor, so repeated build calls
     * return the same object.
     */
    public static class  Builder{
        private PushResult pushResult;
       public Builder(){
           pushResult=new PushResult();
       }

       public Builder type(int t){
           pushResult.t=t;
           return this;
       }

       public Builder success(boolean success){
           pushResult.success=success;
           return this;
       }

       public Builder msg(String msg){
           pushResult.msg=msg;
           return this;
       }

       public Builder errorCode(int errorCode){
           pushResult.errorCode=errorCode;
           return this;
       }

       public PushResult build(){
           return pushResult;
       }
    }

    public PushResult(){};

    @Override
    public String toString() {
        return "t: "+t+", success: "+ success+", msg: "+msg+",errorCode: "+errorCode;
    }

    public PushResult(int t, boolean success, String msg) {
        this.t = t;
        this.success = success;
        this.msg = msg;
    }

    /**
     * PushClient sets OK on a success reply; ERROR_ARGUEMENT_ALIAS, ERROR_ARGUEMENT_TOPICS and
     * ERROR_SERVER_RESPONSE on a server error reply; CONNECT_EXCEPTION when the connection is
     * down; IO_EXCEPTION when a write fails.
     */
    public  interface CODE{

        // 推送出现异常
        public static final int PUSH_BREAK=214,PUSH_PAUSE=213,PUSH_RECONNECT_TRY=215;
        // 推送服务和当前服务不匹配的情况
        public static final int ERROR_SERVICE=211,ERROR_NET=210, ERROR_SERVER_RESPONSE=208;
        // 推送消息的实参错误：别名、topic，ip、端口号
        public static final int ERROR_ARGUEMENT_ALIAS =207,ERROR_ARGUEMENT_TOPICS=209,ERROR_ARGUEMENT_IP=205,ERROR_ARGUEMENT_PORT=206;
        // 该服务端进程没有绑定推送服务进程
        public static final int ERROR_NO_SERVICE=212;

        // 以下代表客户端出现的异常和状态
        // 成功
        public static final int OK=200;
        // 推送连接异常
        public static final int  SOCKET_EXCEPTION=201, SOCKET_TIMEOUT_EXCEPTION=202;
        // 推送连接服务器时异常
        public static final int CONNECT_EXCEPTION=203;
        // 推送写出异常
        public static final int IO_EXCEPTION=204;

    }
}
