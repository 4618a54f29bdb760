/*
 * Starts and stops the comic download service as the screen turns on and off while the comic page
 * activity is in use. On screen-on, the persisted close flag is reloaded into the activity, and
 * the service is started only if it is not running and the flag is false. On screen-off, the
 * service is stopped and a visible popup is closed with the same steps the home-key receiver uses,
 * which also sets the flag to true. That written flag is what keeps the next screen-on from
 * restarting the service.
 */
package viva.reader.activity;

import viva.reader.receiver.ScreenListener;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.SharedPreferencesUtil;

/**
 * @Description 监听锁屏，解屏等
 * 
 */
class ComicPageScreenListener implements ScreenListener.ScreenStateListener {

    final ComicPageActivity activity;

    ComicPageScreenListener(ComicPageActivity comicPageActivity) {
        activity = comicPageActivity;
    }

    @Override
    public void onUserPresent() {
    }

    @Override
    public void onScreenOn() {

        // Storing the flag on the activity as well as checking it keeps the activity's popupClosed
        // field in step with the stored preference.
        activity.popupClosed = SharedPreferencesUtil
                .getComicClose(activity);
        // Both conditions must hold, so a service that is already running is never started twice,
        // and a popup the user closed keeps it stopped.
        if (!ComicDownLoadUtil.isServiceRunning(activity,
                "viva.reader.service.ComicDownloadService")
                && !activity.popupClosed) {
            activity.startService(activity.downloadIntent);
        }
    }

    @Override
    public void onScreenOff() {
        // The service is stopped before the popup is handled, so downloading stops even when no
        // popup is showing.
        if (ComicDownLoadUtil.isServiceRunning(activity,
                "viva.reader.service.ComicDownloadService")) {
            activity.stopService(activity.downloadIntent);
        }
        if (activity.popupwindow != null
                && activity.popupwindow.isShowing()) {
            activity.popupwindow.dismiss();
            // Writing true here means the next onScreenOn will not restart the service until
            // something resets the flag.
            SharedPreferencesUtil.setComicClose(activity, true);
            if (activity.downloadRegistered) {
                activity.unregisterDownloadReceiver();
            }
        }
    }
}
