/*
 * Share callbacks for ads on a PageAdFragment. onShare hands the ad to GetAd's sharing, and
 * onJumpApp routes it through TopicItemClickUtil.adOnClick. Both use the fragment's activity
 * rather than the supplied context.
 */
package viva.reader.magazine;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class PageAdShareListener implements OnShareListener {
    final PageAdFragment fragment;

    PageAdShareListener(PageAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(AdData adData) {
        GetAd.instance().adShare(fragment.getActivity(), adData);
    }

    @Override
    public void onJumpApp(Context context, AdData adData) {
        TopicItemClickUtil.adOnClick(fragment.getActivity(), adData, "");
    }
}
