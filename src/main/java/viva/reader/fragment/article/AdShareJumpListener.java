/*
 * Routes the host fragment's ad callbacks to its current activity. A jump request goes to
 * TopicItemClickUtil.adOnClick with an empty third argument, and a share request goes to the
 * shared GetAd instance.
 */
package viva.reader.fragment.article;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class AdShareJumpListener implements OnShareListener {
    final ArticleMoreFragment fragment;

    AdShareJumpListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The Context argument is not used; the fragment's activity is passed instead.
     */
    public void onJumpApp(Context context, AdData adData) {
        TopicItemClickUtil.adOnClick(this.fragment.getActivity(), adData, "");
    }

    public void onShare(AdData adData) {
        GetAd.instance().adShare(this.fragment.getActivity(), adData);
    }
}
