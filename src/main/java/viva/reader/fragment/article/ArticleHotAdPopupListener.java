/*
 * Marks the host fragment's ad as ready once an ad popup has been shown; a null popup view leaves
 * adReady as it was.
 */
package viva.reader.fragment.article;

import android.view.View;

import com.solnorix.view.AdHotView;

class ArticleHotAdPopupListener implements AdHotView.OnShowPopupListener {

    final ArticleMoreFragment fragment;

    ArticleHotAdPopupListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onPopupShow(View view) {
        if (view != null) {
            this.fragment.adReady = true;
        }
    }
}
