/*
 * Horizontal pager whose children are pages one view width apart, moved by changing the scroll
 * offset. During a move, onTouchEvent drags the content, and on release settleSwipe turns the
 * page, snaps to the nearest page or stays. scrollToPage starts a Scroller animation that
 * computeScroll advances frame by frame. Touch events also reach the registered TouchListeners
 * before normal dispatch.
 */
package com.lorvolin.yjy.view.widget.base;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.lorvolin.yjy.gesture.TouchListener;
import com.lorvolin.yjy.gesture.TouchListenerRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

public class SwipePager extends BaseFrameLayout implements TouchListenerRegistry {

	private Scroller scroller;
	float downX, downY, lastX, lastY;
	long downTime;

	/**
	 * Copy-on-write, so listeners can be added or removed while notifyTouch is iterating.
	 */
	private CopyOnWriteArrayList touchListeners = new CopyOnWriteArrayList();

	private int currentPage = 0;
	private int pageCount = 0;
	private PageChangeListener pageListener;

	public SwipePager(Context context) {
		super(context);
		initScroller(context);
	}

	private void initScroller(Context context) {
		scroller = new Scroller(context);
	}

	/**
	 * This must be set before swiping forward can work: with the default 0, a move toward the next
	 * page never scrolls.
	 */
	public void setPageCount(int count) {
		pageCount = count;
	}

	protected void notifyTouch(MotionEvent event) {
		if (touchListeners.size() >= 1) {
			for (TouchListener listener : (CopyOnWriteArrayList<TouchListener>) touchListeners) {
				listener.onTouch(event);
			}
		}
	}

	@Override
	public void addListener(final TouchListener listener) {
		int index = touchListeners.indexOf(listener);

		if (index < 0) {
			touchListeners.add(listener);
		}
	}

	public void setPageListener(PageChangeListener listener) {
		this.pageListener = listener;
	}

	public void scrollToPage(int page) {
		// Assumes the child index equals the page number. Focus is dropped only when leaving the
		// page that holds it.
		if (getFocusedChild() != null && page != currentPage
				&& getFocusedChild() == getChildAt(currentPage)) {
			getFocusedChild().clearFocus();
		}
		// Distance from the current offset to the target page. With width 1000, scrollX 1300 and
		// page 1, delta is -300, animated over 500 ms.
		final int delta = getWidth() * (page) - this.getScrollX();
		scroller.startScroll(this.getScrollX(), 0, delta, 0, 500);
		invalidate();
		// currentPage and the listener change now, before the animation finishes.
		currentPage = page;
		if (pageListener != null) {
			pageListener.onPageChanged(currentPage);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void removeListener(final TouchListener listener) {
		int index = touchListeners.indexOf(listener);
		if (index > -1) {
			touchListeners.remove(index);
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// ACTION_DOWN is not passed to the listeners. They see moves, releases and cancels,
		// including those a child then consumes.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			notifyTouch(event);
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	// A swipe that is both long and fast enough turns the page; anything else snaps back.
	private void settleSwipe(float travel, long interval) {
		// Travel is measured in page widths and speed in widths per second. A 300 px swipe over
		// 100 ms on a 1000 px page gives 0.3 and 3.0, which turns the page. Positive travel means
		// a rightward swipe, toward the previous page.
		float percent = travel / (float) getWidth();
		float speed = percent / (float) interval * 1000f;

		if (Math.abs(percent) <= 0.12 || Math.abs(speed) <= 1.8) {
			snapToPage();
		} else {
			// A fast swipe past the first or last page matches neither branch and starts no
			// scroll.
			if (speed > 0 && currentPage > 0) {
				scrollToPage(currentPage - 1);
			} else if (speed < 0 && currentPage < pageCount - 1) {
				scrollToPage(currentPage + 1);
			}
		}
	}

	private void snapToPage() {
		if (this.getScrollX() > currentPage * this.getWidth()) {
			// Moving forward past a third of a width goes on to the next page, and moving back
			// past a third goes back. With width 1000 and currentPage 1, scrollX 1500 gives page 2
			// and scrollX 600 gives page 0.
			scrollToPage((this.getScrollX() + this.getWidth() * 2 / 3) / this.getWidth());
		} else if (this.getScrollX() < currentPage * this.getWidth()) {
			scrollToPage((this.getScrollX() + this.getWidth() / 3) / this.getWidth());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			downX = event.getRawX();
			lastX = downX;
			downY = event.getRawY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = event.getRawX() - lastX;
			float deltaY = event.getRawY() - lastY;
			// Dragging scrolls only toward a later page that exists, or back while the offset is
			// positive.
			if ((deltaX < 0 && currentPage < pageCount - 1) || (deltaX > 0 && this.getScrollX() > 0)) {
				this.scrollBy((int) -deltaX, 0);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settleSwipe(lastX - downX, System.currentTimeMillis() - downTime);
			break;
		}
		return true;
	}
}
