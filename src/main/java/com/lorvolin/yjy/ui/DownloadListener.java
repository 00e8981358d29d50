package com.lorvolin.yjy.ui;

/**
 * The tip overlay of the host activity.
 */
public interface DownloadListener {
	/** Shows text, with a spinner when progressing. */
	public void onComplete(String text, boolean progressing);

	/** Hides the tip. */
	public void onFailed();

	/** Hides the tip after ms milliseconds. */
	public void onProgress(long ms);
}
