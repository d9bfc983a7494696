/*
 * Provides one executor through a lazily created singleton, built under a class lock. Its threads
 * are named foreverThread followed by a running counter.
 */
package com.torrovia.doorbellphone.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private ThreadPoolExecutor executor;
	private AtomicLong threadCount = new AtomicLong();

	public static ThreadPoolManager getI() {
		synchronized (ThreadPoolManager.class) {
			if (instance == null) {
				instance = new ThreadPoolManager();
			}
			return instance;
		}
	}

	private ThreadPoolManager() {
		int coreSize = Runtime.getRuntime().availableProcessors();
		// A SynchronousQueue holds no tasks, so each submit either hands off to an idle thread or
		// starts a new one, up to Integer.MAX_VALUE threads. Core threads equal the processor
		// count, and with a keep-alive of 0, any extra threads end as soon as they go idle.
		executor = new ThreadPoolExecutor(coreSize,
				Integer.MAX_VALUE,
				0L,
				TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(true),
				new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r);
						thread.setName("foreverThread"
								+ threadCount.incrementAndGet());
						return thread;
					}
				});
	}

	public ExecutorService getForever() {
		return executor;
	}
}
