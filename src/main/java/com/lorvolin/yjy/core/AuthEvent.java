package com.lorvolin.yjy.core;

/**
 * A sign-in or payment result: its type and an optional payload (the WeChat code or prepay id).
 */
public class AuthEvent {
	public AuthEventType type;
	public Object data;
}
