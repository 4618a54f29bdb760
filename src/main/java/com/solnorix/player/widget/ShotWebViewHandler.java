/*
 * Delivers shot messages to the on-demand view's shot web view. For what 0, it decides whether the
 * sender is the current video's user and calls the page's sendfn with the text and that flag.
 */
package com.solnorix.player.widget;

import android.os.Handler;
import android.os.Message;

import com.solnorix.utils.StringUtils;

import org.json.JSONObject;

import viva.reader.util.VivaLog;

class ShotWebViewHandler extends Handler {

	final VivaPlayerOnDemandView onDemandView;

	ShotWebViewHandler(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			// Only what 0 is handled, and msg.obj must be a websocket Message or the cast throws.
			case 0:
				com.solnorix.websocket.model.Message shot = (com.solnorix.websocket.model.Message) msg.obj;
				boolean isMine = false;
				// isMine needs both user ids to be non-empty and equal. A missing user, video or
				// id leaves it false.
				if (shot.user != null && !StringUtils.getInstance().isNullOrEmpty(shot.user.userId)
						&& onDemandView.mVideo != null &&!StringUtils.getInstance().isNullOrEmpty(onDemandView.mVideo.userId)
						&& shot.user.userId.equals(onDemandView.mVideo.userId)) {
					isMine = true;
				}
				VivaLog.e(VivaPlayerOnDemandView.TAG, "sendShot_loadurl=" + shot.content + ",isMine=" + isMine);
				// the shot text is passed as an escaped JavaScript string literal
				String url = "javascript:sendfn(" + JSONObject.quote(String.valueOf(shot.content)) + "," + isMine + ")";
				onDemandView.mShotWv.loadUrl(url);
				break;
		}
	}
}
