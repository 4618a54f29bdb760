/*
 * Ad share callbacks that forward a share request to the ad utility with the fragment's host
 * activity, while app-jump requests are ignored.
 */
package viva.reader.fragment.comic;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

class AdShareFallbackListener implements OnShareListener {
    final ComicArticleMoreFragment fragment;

    AdShareFallbackListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(AdData data) {
        GetAd.instance().adShare(fragment.getActivity(), data);
    }

    /**
     * Left empty, so an app jump requested by the ad does nothing here.
     */
    @Override
    public void onJumpApp(Context context, AdData data) {
    }
}
