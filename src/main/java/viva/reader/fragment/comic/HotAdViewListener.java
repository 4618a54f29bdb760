/*
 * Passes the hot-ad view's long-press start and end to the comic fragment; a plain click becomes a
 * long press lasting 50 ms.
 */
package viva.reader.fragment.comic;

import android.os.Handler;

import com.solnorix.view.AdHotView;

class HotAdViewListener implements AdHotView.OnHotAdViewListener {
    final ComicArticleMoreFragment fragment;

    HotAdViewListener(ComicArticleMoreFragment fragment) {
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
        // The matching end is posted through HotAdResumeRunnable after 50 ms.
        new Handler().postDelayed(new HotAdResumeRunnable(this), 50);
    }
}
