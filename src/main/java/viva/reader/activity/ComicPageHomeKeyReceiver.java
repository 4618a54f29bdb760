/*
 * Stops comic downloading for the comic page screen when the close-system-dialogs broadcast gives
 * the home key as its reason. If the service is running, it is stopped with the activity's own
 * downloadIntent, so that intent must already be set. Only when the popup is showing are the popup
 * dismissed, the close flag saved and the download receiver unregistered, and the receiver is
 * unregistered only if downloadRegistered is true. The activity itself serves as the Context for
 * the service check and the preference write.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.SharedPreferencesUtil;

/**
 * 类名： ComicPageHomeKeyReceiver<br/>
 * 功能： Home键监听广播接收类。<br/>
 */
class ComicPageHomeKeyReceiver extends BroadcastReceiver {
    final ComicPageActivity activity;
    /**
     * Extra that holds the reason the system dialogs are being closed.
     */
    String reasonExtraKey = "reason";
    /**
     * The only reason value that triggers the cleanup.
     */
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    ComicPageHomeKeyReceiver(ComicPageActivity comicPageActivity) {
        activity = comicPageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions are ignored.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // from home key.
            String reason = intent.getStringExtra(reasonExtraKey);
            // A missing reason extra gives null, which TextUtils.equals treats as not equal, so
            // nothing happens.
            if (TextUtils.equals(reason, homeKeyValue)) {
                if (ComicDownLoadUtil.isServiceRunning(activity,
                        "viva.reader.service.ComicDownloadService")) {
                    // The stop uses the same intent the screen-on listener starts the service
                    // with.
                    activity.stopService(activity.downloadIntent);
                }
                if (activity.popupwindow != null
                        && activity.popupwindow.isShowing()) {
                    activity.popupwindow.dismiss();
                    // Saving true stops ComicPageScreenListener.onScreenOn from restarting the
                    // service later.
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
