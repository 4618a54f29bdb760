/*
 * Forwards only ad share requests to the shared GetAd instance, using the host fragment's current
 * activity; jump-to-app requests are received and dropped.
 */
package viva.reader.fragment.article;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

class ArticleAdShareListener implements OnShareListener {
    final ArticleMoreFragment fragment;

    ArticleAdShareListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onJumpApp(Context context, AdData adData) {

    }

    public void onShare(AdData adData) {
        GetAd.instance().adShare(this.fragment.getActivity(), adData);
    }
}
