package viva.reader.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import viva.reader.network.HttpHelper;
import viva.reader.widget.ToastUtils;

class SinaAuthListener implements WeiboAuthListener {
	final SinaShare owner;

	SinaAuthListener(SinaShare share) {
		this.owner = share;
	}

	public void onCancel() {
		ToastUtils.instance().shareCancel();
	}

	/**
	 * The success toast is shown when authorization completes, and a valid token is saved first so
	 * later calls can reuse it.
	 */
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken
				.parseAccessToken(values);
		AccessTokenKeeper.writeAccessToken(this.owner.context, accessToken);
		ToastUtils.instance().shareSuccess();

		// Report share info to server
		String contentId = owner.shareModel.getId();
		String type = owner.shareModel.getType();
		String planeId = owner.shareModel.getTagId();

		// Reported only when both id and type are set; an empty tag id is still sent.
		if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(type)) {
			HttpHelper helper = new HttpHelper();
			helper.reportShare(contentId, type, planeId);
		}

	}

	public void onWeiboException(WeiboException exception) {
		ToastUtils.instance().shareFail();
	}
}
