/*
 * Ties the comic download service to the screen state while the picture viewer is in use. On
 * screen-on, it reloads the persisted close flag into the activity's comicClosed field and starts
 * the service only if the service is not running and the flag is false. On screen-off, it stops
 * the service and, if the popup is showing, dismisses it, saves the flag as true and unregisters
 * the download receiver when it is registered. Both paths build a new explicit Intent for
 * ComicDownloadService each time.
 */
package viva.reader.activity;

import android.content.Intent;

import viva.reader.receiver.ScreenListener;
import viva.reader.service.ComicDownloadService;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.SharedPreferencesUtil;

class ComicPictureScreenListener implements
        ScreenListener.ScreenStateListener {
    final ComicPictureActivity activity;

    ComicPictureScreenListener(ComicPictureActivity comicPictureActivity) {
        activity = comicPictureActivity;
    }
    @Override
    public void onUserPresent() {

    }

    @Override
    public void onScreenOn() {

        // The activity keeps its own copy of the flag, refreshed here from shared preferences on
        // every screen-on.
        activity.comicClosed = SharedPreferencesUtil
                .getComicClose(activity);
        // Both conditions must hold: a running service is never started again, and a closed popup
        // keeps downloading off.
        if (!ComicDownLoadUtil.isServiceRunning(activity,
                "viva.reader.service.ComicDownloadService")
                && !activity.comicClosed) {
            activity.startService(new Intent(activity,
                    ComicDownloadService.class));
        }
    }

    @Override
    public void onScreenOff() {
        // The service is stopped whether or not a popup is showing.
        if (ComicDownLoadUtil.isServiceRunning(activity,
                "viva.reader.service.ComicDownloadService")) {
            activity.stopService(new Intent(activity,
                    ComicDownloadService.class));
        }
        if (activity.popupwindow != null
                && activity.popupwindow.isShowing()) {
            activity.popupwindow.dismiss();
            // Writing true here makes the next onScreenOn skip restarting the service.
            SharedPreferencesUtil.setComicClose(activity, true);
            if (activity.downloadRegistered) {
                activity.unregisterDownloadReceiver();
            }
        }
    }
}
