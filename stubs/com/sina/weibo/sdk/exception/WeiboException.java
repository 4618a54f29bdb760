// Stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (an unchecked Weibo error).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
