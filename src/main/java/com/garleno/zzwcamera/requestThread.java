/*
 * Wraps a runTask in a Runnable so it can be handed to a Thread or executor; run simply calls
 * rt.runTask on whatever thread runs it.
 */
package com.garleno.zzwcamera;

import com.garleno.zzwcamera.iface.runTask;

public class requestThread implements Runnable{

    private runTask rt;
    public requestThread(runTask rt){
        this.rt = rt;
    }

    @Override
    public void run() {
        rt.runTask();
    }
}
