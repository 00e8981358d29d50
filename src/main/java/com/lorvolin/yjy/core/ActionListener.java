/*
 * Callback for UI events, each delivered as an EventData with its action type.
 */
package com.lorvolin.yjy.core;

public interface ActionListener {
	public void onEvent(EventData event);
}
