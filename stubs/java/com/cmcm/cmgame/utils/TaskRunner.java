// Stand-in for the game SDK's TaskRunner (the SDK is not served): runs named tasks off the main thread.
package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract static class Task implements Runnable {
        public abstract String getName();
    }

    public static void execute(final Task task) {
        EXECUTOR.execute(task);
    }
}
