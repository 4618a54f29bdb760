/*
 * Stops comic downloading for the comic list screen when the close-system-dialogs broadcast gives
 * the home key as its reason. It first stops the download service if the running-service check
 * finds it. Then, only if the activity's popup is showing, it dismisses the popup, stores the
 * close flag in shared preferences and unregisters the activity's download receiver if that
 * receiver is marked registered. All the state it reads and changes belongs to the owning
 * ComicListActivity.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.SharedPreferencesUtil;

/**
 * 类名： ComicListHomeKeyReceiver<br/>
 * 功能： Home键监听广播接收类。<br/>
 */
class ComicListHomeKeyReceiver extends BroadcastReceiver {
    final ComicListActivity activity;
    /**
     * Name of the intent extra that carries the reason the system dialogs are being closed.
     */
    String reasonExtraKey = "reason";
    /**
     * The reason value that triggers the cleanup; other reasons are ignored.
     */
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    ComicListHomeKeyReceiver(ComicListActivity comicListActivity) {
        activity = comicListActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {


        // Any other action is ignored, and getAction() is dereferenced directly.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // from home key.
            String reason = intent.getStringExtra(reasonExtraKey);
            // TextUtils.equals accepts a null reason, so a broadcast without the extra simply does
            // nothing.
            if (TextUtils.equals(reason, homeKeyValue)) {
                // The service is looked up by its fully qualified class name, and stopping is
                // skipped when the check reports it is not running.
                if (ComicDownLoadUtil.isServiceRunning(activity.context,
                        "viva.reader.service.ComicDownloadService")) {
                    activity.stopService(activity.serviceIntent);
                }
                if (activity.popupwindow != null
                        && activity.popupwindow.isShowing()) {
                    activity.popupwindow.dismiss();
                    // The stored true value is what the screen-on listeners in this package read
                    // through getComicClose before they restart the download service.
                    SharedPreferencesUtil.setComicClose(activity.context, true);
                    // The flag prevents a second unregister, which Android rejects with an
                    // IllegalArgumentException.
                    if (activity.receiverRegistered) {
                        activity.unregisterDownloadReceiver();
                    }
                }
            }
        }
    }
}
