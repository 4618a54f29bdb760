/*
 * Publishes the settings fragment's lastFontSize through LocalBroadcastManager as
 * broadcast.action.textsize.changed, with extra textsize, as the deferred task the fragment tracks
 * in pendingFontSizeTask.
 */
package viva.reader.fragment.article;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class TextSizeBroadcastRunnable implements Runnable {
    final ArticleSettingFragment fragment;

    TextSizeBroadcastRunnable(ArticleSettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Sends lastFontSize as a local broadcast, then clears pendingFontSizeTask once the send is done.
     */
    public void run() {
        Intent intent = new Intent("broadcast.action.textsize.changed");
        intent.putExtra("textsize", this.fragment.lastFontSize);
        LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(intent);
        this.fragment.pendingFontSizeTask = null;
    }
}
