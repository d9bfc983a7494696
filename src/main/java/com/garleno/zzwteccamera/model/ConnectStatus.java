/*
 * Two connection states carrying private int codes 1 and 2.
 */
package com.garleno.zzwteccamera.model;

/**
 * 连接状态
 */
public enum ConnectStatus {
    DisConnect(1),
    Conncting(2);

    private int status;

    ConnectStatus(int status) {
        this.status = status;
    }
}
