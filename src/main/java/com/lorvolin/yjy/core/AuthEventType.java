package com.lorvolin.yjy.core;

/**
 * Results of sign-in and payment that come back from the social platforms.
 */
public enum AuthEventType {
	USER_LOGIN_SUCCESS,
	USER_AUTH_LOGIN_SUCCESS,
	USER_AUTH_WEIXIN_SUCCESS,
	USER_AUTH_WEIXIN_FAILED,
	PAY_SUCCESS_WEIXIN,
	PAY_CANCEL_WEIXIN
}
