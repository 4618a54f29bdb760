/*
 * Builds a Qzone share bundle from a ShareModel and posts a QqZoneShareRunnable to the Tencent
 * main handler. The SDK instance is taken once in the constructor, and the runnable reads it from
 * there. The image list always holds exactly one entry.
 */
package viva.reader.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import viva.reader.app.VivaApplication;
import viva.reader.meta.ShareModel;

public class QqZoneShare {

	/**
	 * Captured at construction: if it is null then, the runnable drops the share even if config
	 * gains an instance later.
	 */
	Tencent tencent;
	Context context;
	private ShareModel shareModel;

	public QqZoneShare(Context context, ShareModel shareModel) {
		this.context = context;
		this.shareModel = shareModel;
		tencent = VivaApplication.config.getTencent();
	}

	public void share() {
		if (shareModel != null) {
			// title must be non-null, and an empty title gets the fixed fallback text.
			if (shareModel.title.equals("")) {
				shareModel.title = "MagReader分享";
			}
			Bundle bundle = new Bundle();
			bundle.putInt("req_type",
					1);
			bundle.putString("title", shareModel.title);
			bundle.putString("summary", shareModel.content);
			bundle.putString("targetUrl", shareModel.link);
			bundle.putString("appName", "MagReader");

			ArrayList<String> img = new ArrayList<String>();
			// picPath is used for types 4 and 18, but only when imageUrl is also non-empty.
			// Otherwise imageUrl itself is used, or the app icon when imageUrl is empty.
			if (!TextUtils.isEmpty(shareModel.imageUrl)) {
				if (!TextUtils.isEmpty(shareModel.getType())
						&& shareModel.getType().equals(
								String.valueOf(4))) {
					img.add(shareModel.picPath);
				} else if (!TextUtils.isEmpty(shareModel.getType())
						&& shareModel.getType().equals(
								String.valueOf(18))) {
					img.add(shareModel.picPath);
				} else {
					img.add(shareModel.imageUrl);
				}
			} else {
				img.add(VivaApplication.config.AppIcon);
			}

			// Qzone takes a list under imageUrl, not the single string that the QQ bundle uses.
			bundle.putStringArrayList("imageUrl", img);
			postShare(bundle);
		}
	}

	private void postShare(Bundle bundle) {
		Handler handler = ThreadManager.getMainHandler();
		handler.post(new QqZoneShareRunnable(this, bundle));
	}
}
