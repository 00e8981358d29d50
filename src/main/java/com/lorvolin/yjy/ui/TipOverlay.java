package com.lorvolin.yjy.ui;

/**
 * The tip overlay of the host activity.
 */
public interface TipOverlay {
	/** Shows text, with a spinner when progressing. */
	public void showTip(String text, boolean progressing);

	/** Hides the tip. */
	public void hideTip();

	/** Hides the tip after ms milliseconds. */
	public void hideTipAfter(long ms);
}
