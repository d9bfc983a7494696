/*
 * Single no-argument method, also named runTask, for handing over a unit of work.
 */
package com.garleno.zzwcamera.iface;

public interface runTask {
    void runTask();
}
