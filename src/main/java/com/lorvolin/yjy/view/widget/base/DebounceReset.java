/*
 * Posted by BaseFrameLayout.debounce, it clears the owner's flag so the next debounce call returns
 * true.
 */
package com.lorvolin.yjy.view.widget.base;

class DebounceReset implements Runnable {

	final BaseFrameLayout owner;

	DebounceReset(final BaseFrameLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.debouncing = false;
	}
}
