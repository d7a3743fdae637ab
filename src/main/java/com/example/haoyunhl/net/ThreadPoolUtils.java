/*
 * Wraps one shared cached thread pool. execute hands each Runnable to an idle thread or a new one,
 * with no limit on the thread count.
 */
package com.example.haoyunhl.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：网络请求在这里并行执行
 */
public class ThreadPoolUtils {
	private static ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
