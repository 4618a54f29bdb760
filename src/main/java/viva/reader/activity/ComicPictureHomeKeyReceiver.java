/*
 * Stops comic downloading for the picture viewer when the close-system-dialogs broadcast gives the
 * home key as its reason. Unlike the page receiver, it stops the service with a freshly built
 * explicit Intent for ComicDownloadService instead of a stored intent. If the popup is showing, it
 * dismisses it, saves the close flag in shared preferences and unregisters the activity's download
 * receiver, but only when downloadRegistered is true.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import viva.reader.service.ComicDownloadService;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.SharedPreferencesUtil;

class ComicPictureHomeKeyReceiver extends BroadcastReceiver {

    final ComicPictureActivity activity;
    /**
     * Extra that holds the reason the system dialogs are being closed.
     */
    String reasonExtraKey = "reason";
    /**
     * The only reason value that triggers the cleanup.
     */
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    ComicPictureHomeKeyReceiver(ComicPictureActivity comicPictureActivity) {
        activity = comicPictureActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {


        // Broadcasts with other actions are ignored.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // from home key.
            String reason = intent.getStringExtra(reasonExtraKey);
            // A missing extra gives null, which never equals the home-key value.
            if (TextUtils.equals(reason, homeKeyValue)) {
                if (ComicDownLoadUtil.isServiceRunning(activity,
                        "viva.reader.service.ComicDownloadService")) {
                    // Stopping a service only needs an intent that names its component, so a new
                    // explicit intent works here without keeping the original one.
                    activity.stopService(new Intent(activity,
                            ComicDownloadService.class));
                }
                if (activity.popupwindow != null
                        && activity.popupwindow.isShowing()) {
                    activity.popupwindow.dismiss();
                    // The saved flag stops ComicPictureScreenListener.onScreenOn from restarting
                    // the service.
                    SharedPreferencesUtil.setComicClose(activity, true);
                    // The flag prevents a second unregister, which Android rejects with an
                    // IllegalArgumentException.
                    if (activity.downloadRegistered) {
                        activity.unregisterDownloadReceiver();
                    }
                }
            }
        }
    }
}
