/*
 * Provides the usual log levels as static methods so call sites compile, while every message and
 * throwable passed in is discarded.
 */
package com.torrovia.smarthouse.zzw.commonlib.util;

// 日志输出已关闭,所有方法均不做任何操作
public class Log2 {

    /**
     * Arguments are still evaluated by the caller, so any string building at a call site runs even
     * though nothing is logged.
     */
    public static void i(String className, String msg) {
    }
    public static void i(String className,String msg,Throwable throwable){
    }
    public static void v(String className,String msg){
    }

    public static void v(String className,String msg,Throwable throwable){
    }


    public static void w(String className,String msg){
    }
    public static void w(String className,Throwable throwable){
    }
    public static void w(String className,String msg,Throwable throwable){
    }

    public static void e(String className,String msg){
    }

    public static void e(String className,String msg,Throwable throwable){
    }
    public static void d(String tag,String message){
    }
    public static void d(String tag,String message,Throwable throwable){
    }
}
