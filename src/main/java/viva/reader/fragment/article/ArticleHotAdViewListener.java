/*
 * Maps hot-ad view touches onto the host fragment's long-click state: long-click start and end
 * pass straight through, and a plain click becomes a brief long click.
 */
package viva.reader.fragment.article;

import android.os.Handler;

import com.solnorix.view.AdHotView;

class ArticleHotAdViewListener implements AdHotView.OnHotAdViewListener {
    final ArticleMoreFragment fragment;

    ArticleHotAdViewListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick() {
        this.fragment.startLongClick();
        // The state starts now and is ended 50 ms later on this thread's looper.
        new Handler().postDelayed(new ArticleHotAdClickEndRunnable(this), 50L);
    }

    public void onLongClickEnd() {
        this.fragment.endLongClick();
    }

    public void onLongClickStart() {
        this.fragment.startLongClick();
    }
}
