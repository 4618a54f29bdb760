/*
 * Rebuilds the picture activity's download popup view each time a broadcast with the action
 * "ComicDownloadService" arrives; other actions are ignored.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName ComicPictureDownloadReceiver 
 * @Description 用于接收download状态的广播
 */
class ComicPictureDownloadReceiver extends BroadcastReceiver {

    final ComicPictureActivity activity;

    ComicPictureDownloadReceiver(ComicPictureActivity comicPictureActivity) {
        activity = comicPictureActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ComicDownloadService")) {
            // Runs on every matching broadcast, so the popup is refreshed once per status update.
            activity.initPopWindowView();
        }
    }
}
