/*
 * SwipePager calls this with the new page index as soon as a scroll starts.
 */
package com.lorvolin.yjy.view.widget.base;

public interface PageChangeListener {

	public void onPageChanged(int currentPage);
}
