/*
 * Callback for sign-in and payment results delivered as AuthEvent objects.
 */
package com.lorvolin.yjy.core;

public interface AuthListener {
	public void onAuthEvent(AuthEvent event);
}
