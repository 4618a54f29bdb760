// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (hands out the IWeiboShareAPI).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareStandIn(context, appKey);
	}
}
