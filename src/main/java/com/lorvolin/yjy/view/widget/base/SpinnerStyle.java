/*
 * Spinner looks for LoadingView: the default drawable or the light gray one.
 */
package com.lorvolin.yjy.view.widget.base;

public enum SpinnerStyle {
	Style_CenterBlack, Style_LightGray
}
