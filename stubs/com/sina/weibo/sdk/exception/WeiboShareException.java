// Stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboShareException (a share error).
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {

	public WeiboShareException(String message) {
		super(message);
	}
}
