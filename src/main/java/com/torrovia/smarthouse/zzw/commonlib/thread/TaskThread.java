/*
 * Wraps a Task in a Thread whose run calls runTask; handed to an executor, it runs as a plain
 * Runnable on a pool thread.
 */
package com.torrovia.smarthouse.zzw.commonlib.thread;

import com.torrovia.smarthouse.zzw.commonlib.task.Task;

/**
 * Thread wrapper for a {@link Task}.
 */

public class TaskThread extends Thread {

    private Task task;

    public TaskThread(Task task) {
        this.task = task;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        task.runTask();
    }

}
