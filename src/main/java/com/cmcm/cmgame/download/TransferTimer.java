/*
 * Adds up the wall-clock milliseconds spent in reads and in writes. Each stop adds the time since
 * the last matching start, so every start must come before its stop.
 */
package com.cmcm.cmgame.download;

/**
 * 下载文件时，统计读写时间
 */
public class TransferTimer {
    private long readTotal = 0;
    private long writeTotal = 0;
    private long readStart = 0;
    private long writeStart = 0;

    public long getReadTotal() {
        return readTotal;
    }


    public void stopRead() {
        // For example, a start at 1000 ms and a stop at 1003 ms adds 3 ms.
        this.readTotal += System.currentTimeMillis() - readStart;
    }


    public long getWriteTotal() {
        return writeTotal;
    }


    public void startRead() {
        this.readStart = System.currentTimeMillis();
    }


    public void stopWrite() {
        this.writeTotal += System.currentTimeMillis() - writeStart;
    }


    public void startWrite() {
        this.writeStart = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "R:" + readTotal + ", W:" + writeTotal;
    }
}
