/*
 * Ad share callbacks where a share goes to the ad utility and an app jump is routed through the
 * topic click helper, both using the fragment's host activity.
 */
package viva.reader.fragment.comic;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class AdShareJumpListener implements OnShareListener {
    final ComicArticleMoreFragment fragment;

    AdShareJumpListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(AdData data) {
        GetAd.instance().adShare(fragment.getActivity(), data);
    }

    @Override
    public void onJumpApp(Context context, AdData data) {
        // The callback's own context is not used; the fragment's activity is passed with an empty
        // string as the last argument.
        TopicItemClickUtil.adOnClick(fragment.getActivity(), data, "");
    }
}
