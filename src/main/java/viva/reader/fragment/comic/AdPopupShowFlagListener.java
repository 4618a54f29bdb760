/*
 * Sets the comic fragment's adReady flag when the hot-ad view reports a shown popup; a null ad
 * view leaves the flag unchanged.
 */
package viva.reader.fragment.comic;

import android.view.View;

import com.solnorix.view.AdHotView;

class AdPopupShowFlagListener implements AdHotView.OnShowPopupListener {
    final ComicArticleMoreFragment fragment;

    AdPopupShowFlagListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPopupShow(View adView) {
        if (adView != null) {
            fragment.adReady = true;
        }
    }

}
