/*
 * Receives the type of the StatusHintView that was tapped.
 */
package com.lorvolin.yjy.view.widget.base;

public interface HintActionListener {
	public void onHintClicked(HintType hintType);
}
