/*
 * Runs tasks on one shared five-thread pool and keeps a separate url-to-Runnable map that the pool
 * never reads.
 */
package com.zalrorix.classcirle.student.module_https.network;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程总管
 */
public class ThreadHelper {
	private static ThreadPoolExecutor threadPool = null;
	private static final ConcurrentHashMap<String, Runnable> LoadingDrawableThreads = new ConcurrentHashMap<String, Runnable>();

	public static void executeThread(Runnable r) {
		try {
			// Created on first use and again after any shutdown, so callers never start it
			// themselves.
			if (threadPool == null || threadPool.isShutdown()) {
				threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
			}
			threadPool.execute(r);
		} catch (Exception e) {
			// A rejected or null task is printed and dropped; the caller is not told.
			e.printStackTrace();
		}

	}

	public static void releaseThreadPool() {
		if (threadPool != null) {
			try {
				// Interrupts running tasks and discards queued ones.
				threadPool.shutdownNow();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				threadPool = null;
				LoadingDrawableThreads.clear();
			}
		}
	}

	public static void saveLoadingDrawableThread(String url, Runnable r) {
		if (null != url && !"".equals(url) && r != null) {
			LoadingDrawableThreads.put(url, r);
		}
	}

	public static void removeLoadingDrawableThread(String url) {
		if (null != url && !"".equals(url)) {
			LoadingDrawableThreads.remove(url);
		}
	}

	public static Collection<Runnable> getLoadingDrawableThreads() {
		// Null, not an empty collection, when nothing is stored; otherwise a live view of the
		// map's values.
		return LoadingDrawableThreads.isEmpty() ? null : LoadingDrawableThreads.values();
	}
}
