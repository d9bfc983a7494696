package com.garleno.blelib.interf;

/**
 * 线程池运行的接口
 */

public interface RunTask {
    //线程池运行方法体
    void runTask();
}
