// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMessage (a single-content Weibo message).
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public MediaObject mediaObject;
}
