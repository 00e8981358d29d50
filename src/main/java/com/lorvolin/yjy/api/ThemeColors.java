/*
 * Shared colour constants, each fully opaque, together with a small registry of AuthListener
 * objects; dispatch hands an AuthEvent to each registered listener in the order it was added.
 */
package com.lorvolin.yjy.api;

import android.graphics.Color;

import com.lorvolin.yjy.core.AuthEvent;
import com.lorvolin.yjy.core.AuthListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeColors {

	public final static int ORANGE = Color.argb(255, 232, 123, 25);
	public final static int LIGHT_GRAY = Color.argb(255, 240, 240, 240);
	public final static int BLUE = Color.argb(255, 37, 142, 200);
	public final static int DARK_BLUE = Color.argb(255, 21, 116, 198);
	public final static int PALE_GRAY = Color.argb(255, 242, 242, 242);
	public final static int DARK_GRAY = Color.argb(255, 32, 32, 32);
	public final static int SKY_BLUE = Color.argb(255, 134, 222, 255);
	public final static int LIGHT_ORANGE = Color.argb(255, 255, 174, 86);
	public final static int LIME_GREEN = Color.argb(255, 186, 232, 110);
	
	public final static int PALE_BLUE = Color.argb(255, 130, 216, 250);
	
	/**
	 * A plain list, so the same listener can be added twice and then receives each event twice.
	 */
	private ArrayList listeners = new ArrayList();
	
	/**
	 * The iterator is fail-fast, so a listener that adds or removes listeners during dispatch
	 * makes it throw ConcurrentModificationException; an exception from one listener stops
	 * delivery to the rest.
	 */
	public void dispatch(AuthEvent event) {
		Iterator i = listeners.iterator();
		while(i.hasNext()) {
			((AuthListener) i.next()).onAuthEvent(event);
		}
	}
	
	public void addListener(AuthListener l) {
		listeners.add(l);
	}
	
	public void removeListener(AuthListener l) {
		// Removes only the first occurrence; a listener that was never added is ignored.
		if(listeners.indexOf(l) > -1)
			listeners.remove(l);		
	}
}
