/*
 * Rebuilds the comic page activity's download popup view each time a broadcast with the action
 * "ComicDownloadService" arrives; broadcasts with any other action are ignored.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName ComicPageDownloadReceiver 
 * @Description 用于接收download状态的广播
 */
class ComicPageDownloadReceiver extends BroadcastReceiver {
    final ComicPageActivity activity;

    ComicPageDownloadReceiver(ComicPageActivity comicPageActivity) {
        activity = comicPageActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ComicDownloadService")) {
            // Called on every matching broadcast, so the popup view is rebuilt once per status
            // update.
            activity.initPopWindowView();
        }
    }

}
