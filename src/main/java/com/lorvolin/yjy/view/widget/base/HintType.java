/*
 * Kinds of StatusHintView. Each kind picks its own text, and only Content_Loadfailed reacts to
 * taps.
 */
package com.lorvolin.yjy.view.widget.base;

public enum HintType {
	Content_Loadfailed, Content_Empty, Content_CommentEmpty
}
