/*
 * Lets listeners subscribe to and unsubscribe from another view's touch events.
 */
package com.lorvolin.yjy.gesture;

public interface TouchListenerRegistry {
	public abstract void addListener(TouchListener listener);

	public abstract void removeListener(TouchListener listener);
}
