package com.lorvolin.yjy.ui;

/**
 * Scales design sizes to the screen.
 */
public interface LayoutMetrics {
	public int getColumnWidth(int col);

	public int getRowHeight(int row);

	public int getRowOffset(int dp);

	/** Screen width in pixels. */
	public int getColumnCount();

	/** Screen height in pixels. */
	public int getRowCount();

	/** Height of the status bar. */
	public int getPageCount();
}
