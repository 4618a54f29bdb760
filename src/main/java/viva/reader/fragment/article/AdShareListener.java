/*
 * Forwards only ad share requests, with the host fragment's current activity, to the shared GetAd
 * instance; jump requests are received and ignored.
 */
package viva.reader.fragment.article;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

class AdShareListener implements OnShareListener {
    final ArticleMoreFragment fragment;

    AdShareListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onJumpApp(Context context, AdData adData) {

    }

    public void onShare(AdData adData) {
        GetAd.instance().adShare(this.fragment.getActivity(), adData);
    }
}
