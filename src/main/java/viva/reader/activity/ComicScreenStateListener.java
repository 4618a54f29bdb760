/*
 * Ties the comic download service to the screen state. Screen on rereads the comic-closed flag and
 * starts the service if it is not running and the comic popup has not been closed. Screen off
 * stops a running service. It also dismisses a showing popup, stores it as closed and unregisters
 * the download receiver.
 */
package viva.reader.activity;

import viva.reader.receiver.ScreenListener;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.SharedPreferencesUtil;

class ComicScreenStateListener implements ScreenListener.ScreenStateListener {
	final ComicListActivity activity;
	ComicScreenStateListener(ComicListActivity comicListActivity){
		this.activity=comicListActivity;
	}

	@Override
	public void onUserPresent() {

	}

	@Override
	public void onScreenOn() {
		activity.comicClosed = SharedPreferencesUtil
				.getComicClose(activity.context);
		// The service is found by its class name string, so renaming that class without updating
		// this text would break both checks.
		if (!ComicDownLoadUtil.isServiceRunning(activity.context,
				"viva.reader.service.ComicDownloadService")
				&& !activity.comicClosed) {
			activity.startService(activity.serviceIntent);
		}
	}

	@Override
	public void onScreenOff() {
		if (ComicDownLoadUtil.isServiceRunning(activity.context,
				"viva.reader.service.ComicDownloadService")) {
			activity.stopService(activity.serviceIntent);
		}
		if (activity.popupwindow != null && activity.popupwindow.isShowing()) {
			activity.popupwindow.dismiss();
			SharedPreferencesUtil.setComicClose(activity.context, true);
			// 解绑广播接收器
			if (activity.receiverRegistered) {
				activity.unregisterDownloadReceiver();
			}
		}

	}
}
