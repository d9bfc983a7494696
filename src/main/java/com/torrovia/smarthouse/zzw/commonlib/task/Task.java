/*
 * A single-method callback contract; implementers put their work in runTask.
 */
package com.torrovia.smarthouse.zzw.commonlib.task;

public interface Task {
    void runTask();
}
