/*
 * Each send builds a request with the current time as its transaction id and passes it to the
 * Weibo share API, together with the app auth info and the saved token. The API object is created
 * and registered once for each instance, in the constructor.
 */
package viva.reader.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import viva.reader.meta.ShareModel;

/**
 * 分享到新浪微博：SinaShareTask组好消息后由sendMultiMessage发出，授权结果交给SinaAuthListener。
 * 发送方式与WBShareActivity相同。
 */
public class SinaShare {

	final Context context;
	final ShareModel shareModel;
	private final IWeiboShareAPI weiboShareApi;

	public SinaShare(Context context, ShareModel shareModel) {
		this.context = context;
		this.shareModel = shareModel;
		weiboShareApi = WeiboShareSDK.createWeiboAPI(context, "WEIBO_APP_KEY");
		weiboShareApi.registerApp();
	}

	final void sendMultiMessage(WeiboMultiMessage weiboMessage) {
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Milliseconds since the epoch, so two sends within the same millisecond would share a
		// transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		AuthInfo authInfo = new AuthInfo(context, "WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
		// sendRequest needs an Activity, so this object must be built with one; a plain Context
		// throws ClassCastException at this cast.
		weiboShareApi.sendRequest((Activity) context, request, authInfo, accessToken.getToken(),
				new SinaAuthListener(this));
	}
}
