// Stand-in for the Weibo SDK (sign-in service, not rebuilt), written from the app's calls.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
