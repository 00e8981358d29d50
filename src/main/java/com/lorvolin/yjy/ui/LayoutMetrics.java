package com.lorvolin.yjy.ui;

/**
 * Scales design sizes to the screen.
 */
public interface LayoutMetrics {
	public int getColumnWidth(int col);

	public int getRowHeight(int row);

	public int dpToPx(int dp);

	/** Screen width in pixels. */
	public int getScreenWidth();

	/** Screen height in pixels. */
	public int getScreenHeight();

	/** Height of the status bar. */
	public int getStatusBarHeight();
}
