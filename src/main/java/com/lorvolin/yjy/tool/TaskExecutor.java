package com.lorvolin.yjy.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one after another on a worker thread and hands each result to the main thread. The
 * shared instance keeps the order of its tasks (device registration before the channel load).
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	// The worker thread ends when idle for a second.
	private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(final BackgroundTask task) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final int result = task.doInBackground();
				handler.post(new Runnable() {
					@Override
					public void run() {
						task.onResult(result);
					}
				});
			}
		});
	}
}
