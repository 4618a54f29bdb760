/*
 * Sets the host fragment's adReady flag once an ad popup is shown; a null popup view leaves the
 * flag as it was.
 */
package viva.reader.fragment.article;

import android.view.View;

import com.solnorix.view.AdHotView;

class HotAdPopupShowListener implements AdHotView.OnShowPopupListener {
    final ArticleMoreFragment fragment;

    HotAdPopupShowListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onPopupShow(View view) {
        if (view != null) {
            this.fragment.adReady = true;
        }
    }
}
