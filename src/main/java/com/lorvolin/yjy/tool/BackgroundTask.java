package com.lorvolin.yjy.tool;

/**
 * Work run by TaskExecutor: doInBackground on a worker thread, then onResult with its code on the
 * main thread.
 */
public interface BackgroundTask {
	public int doInBackground();

	public void onResult(int result);
}
