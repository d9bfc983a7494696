/*
 * Funnels background work through one lazily created single-thread executor, so tasks from any
 * caller run one at a time in submission order. execute creates the executor on demand.
 * shutDownExecutor stops it and clears the field, so the next execute starts a fresh thread.
 */
package app.call2;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor
{
    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, relying
     * on thread-safe class initialization.
     */
    private static class InstanceHolder
    {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance()
    {
        return InstanceHolder.instance;
    }

    private static volatile ExecutorService executor = null;

    private void ensureExecutor()
    {
        if (executor == null)
        {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void execute(Runnable task)
    {
        ensureExecutor();
        try
        {
            executor.execute(task);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void shutDownExecutor()
    {
        if (executor != null)
        {
            Log.i("SingleThread", "shutdown single thread");
            try
            {
                executor.shutdown();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            executor = null;
        }
    }
}
