package com.lorvolin.yjy.core;

/**
 * An event sent to an ActionListener: its type and an optional payload.
 */
public class EventData {
	public UiAction type;
	public Object data;
}
