/*
 * Callback that touch feedback runs when a press is released on its view.
 */
package com.lorvolin.yjy.ui;

public interface ClickCallback {
	public void onClick();
}
