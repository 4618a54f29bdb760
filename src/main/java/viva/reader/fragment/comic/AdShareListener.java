/*
 * Forwards an ad's share request to the ad utility using the fragment's host activity; the
 * app-jump callback is a no-op.
 */
package viva.reader.fragment.comic;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

class AdShareListener implements OnShareListener {
    final ComicArticleMoreFragment fragment;

    AdShareListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(AdData data) {
        GetAd.instance().adShare(fragment.getActivity(), data);
    }

    /**
     * Empty, so app-jump requests from the ad are dropped.
     */
    @Override
    public void onJumpApp(Context context, AdData data) {
    }

}
