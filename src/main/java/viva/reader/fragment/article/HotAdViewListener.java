/*
 * Turns hot-ad view touches into the host fragment's long-click state: long-click start and end
 * pass straight through, and a plain click becomes a brief long click.
 */
package viva.reader.fragment.article;

import android.os.Handler;

import com.solnorix.view.AdHotView;

class HotAdViewListener implements AdHotView.OnHotAdViewListener {
    final ArticleMoreFragment fragment;

    HotAdViewListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick() {
        this.fragment.startLongClick();
        // The state starts now and is ended 50 ms later.
        new Handler().postDelayed(new HotAdClickEndRunnable(this), 50L);
    }

    public void onLongClickEnd() {
        this.fragment.endLongClick();
    }

    public void onLongClickStart() {
        this.fragment.startLongClick();
    }
}
