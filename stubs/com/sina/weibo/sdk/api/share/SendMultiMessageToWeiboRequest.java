// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest (text and picture share).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;
}
