/*
 * Builds a QQ share request from a ShareModel and hands it to the Tencent SDK instance held by
 * VivaApplication.config. Share type 3 sends the local image at the shared image path at once,
 * with a new QqFriendShareListener. Every other type builds a link bundle and posts a
 * QqFriendShareRunnable to the SDK's main handler; that runnable later calls shareToQQ with the
 * listener field. Both paths skip the call when the SDK instance is null.
 */
package viva.reader.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;

import viva.reader.app.ShareConfig;
import viva.reader.app.VivaApplication;
import viva.reader.meta.ShareModel;
import viva.reader.util.CommonUtils;

/**
 * 分享到qq
 *
 */
public class QqFriendShare {
	/**
	 * QqFriendShareRunnable reads this field and casts it to Activity, so callers must pass an
	 * Activity.
	 */
	Context context;
	private ShareModel shareModel;
	/**
	 * The runnable passes this callback to shareToQQ for link shares.
	 */
	IUiListener listener = new QqFriendShareCallback(this);;

	public QqFriendShare(Context context, ShareModel shareModel) {
		this.context = context;
		this.shareModel = shareModel;
	}

	public void share() {
		if(shareModel != null) {
			if(shareModel.getShareType() == 3){
				 shareImage();
			}else{
				// title must be non-null here, and an empty title is replaced by fixed text.
				if (shareModel.title.equals("")) {
					shareModel.title = "MagReader分享";
				}
				Bundle bundle = new Bundle();
				bundle.putString("title", shareModel.title);
				bundle.putString("targetUrl",
						shareModel.link);
				bundle.putString("summary", shareModel.content);
				if ((!TextUtils.isEmpty(shareModel.imageUrl))) {
					bundle.putString("imageUrl",
							shareModel.imageUrl);
					// video types use the generated video cover instead
					if (!TextUtils.isEmpty(shareModel.getType())
							&& shareModel.getType().equals(
									String.valueOf(4))) {
						bundle.putString("imageUrl",
								CommonUtils.getViodePic(shareModel.getId()));
					} else if (!TextUtils.isEmpty(shareModel.getType())
							&& shareModel.getType().equals(
									String.valueOf(18))) {
						bundle.putString("imageUrl",
								CommonUtils.getViodePic(shareModel.getId()));
					}
				} else {
					// With no image URL, the app icon from config is used, so the bundle always
					// carries an imageUrl.
					bundle.putString("imageUrl",VivaApplication.config.AppIcon);
				}
				bundle.putString("appName", "MagReader");
				bundle.putInt("req_type",
						1);
				bundle.putInt("cflag", 0);
				postShare(bundle);
			}
		}
	}
	
	/**
	 * Unlike link shares, this calls shareToQQ straight away on the calling thread.
	 */
	private void shareImage(){
		 Bundle bundle = new Bundle();
         bundle.putString("imageLocalUrl", ShareConfig.SHARE_IMG_PATH);
         bundle.putString("appName", "MagReader");
         bundle.putInt("req_type", 5);
        
         if(VivaApplication.config.getTencent() != null)
        	 VivaApplication.config.getTencent().shareToQQ((Activity) context, bundle, new QqFriendShareListener(this));
	}

	private void postShare(Bundle bundle) {
		Handler handler = ThreadManager.getMainHandler();
		// The bundle is sent later, when the handler runs the posted runnable, so share() returns
		// before QQ is called.
		handler.post(new QqFriendShareRunnable(this, bundle));
	}
}
