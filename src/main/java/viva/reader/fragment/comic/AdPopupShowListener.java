/*
 * Listens for the hot-ad view's popup and marks the comic fragment's ad as ready, but only when a
 * non-null view is passed.
 */
package viva.reader.fragment.comic;

import android.view.View;

import com.solnorix.view.AdHotView;

class AdPopupShowListener implements AdHotView.OnShowPopupListener {
    final ComicArticleMoreFragment fragment;

    AdPopupShowListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPopupShow(View adView) {
        if (adView != null) {
            fragment.adReady = true;
        }
    }

}
