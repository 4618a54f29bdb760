/*
 * Relays long-press start and end from the hot-ad view to the comic fragment, and turns a plain
 * click into a 50 ms long press.
 */
package viva.reader.fragment.comic;

import android.os.Handler;

import com.solnorix.view.AdHotView;

class HotAdViewAltListener implements AdHotView.OnHotAdViewListener {
    final ComicArticleMoreFragment fragment;

    HotAdViewAltListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLongClickStart() {
        fragment.startLongClick();
    }

    @Override
    public void onLongClickEnd() {
        fragment.endLongClick();
    }

    @Override
    public void onClick() {
        fragment.startLongClick();
        // The new Handler binds to the calling thread's looper, so the delayed end runs on that
        // thread.
        new Handler().postDelayed(new HotAdResumeAltRunnable(this), 50);
    }

}
