/*
 * Connects an ad view's share and open-app callbacks to the owning page fragment's activity.
 * Sharing goes through GetAd.adShare, and an open-app request is handled as an ad click with an
 * empty extra argument.
 */
package viva.reader.recordset.fragment;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class AdShareListener implements OnShareListener {
    final RecordSetPageFragment owner;

    AdShareListener(RecordSetPageFragment owner){
        this.owner = owner;
    }
    @Override
    public void onShare(AdData adData) {
        GetAd.instance().adShare(owner.activity, adData);
    }

    @Override
    public void onJumpApp(Context context, AdData adData) {
        // The context passed in is not used; the owner fragment's activity is used instead.
        TopicItemClickUtil.adOnClick(owner.activity, adData, "");
    }
}
