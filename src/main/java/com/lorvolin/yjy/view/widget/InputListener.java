/*
 * Callbacks from CommentInputView: onSend receives non-empty text, and onClose follows the close
 * button.
 */
package com.lorvolin.yjy.view.widget;

public interface InputListener {
	public void onSend(String text);
	public void onClose();
}
