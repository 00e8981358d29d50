/*
 * Selects whether press feedback swaps resource backgrounds, colours, or nothing.
 */
package com.lorvolin.yjy.gesture;

enum BackgroundType {
	Res, Color, none
}
