/*
 * Handles a tap on the splash ad by opening the ad detail through the ad utility, with a share
 * listener bound to this listener.
 */
package viva.reader.activity;

import com.solnorix.model.AdData;
import com.solnorix.view.AdView;

import viva.reader.ad.util.GetAd;

class GuidanceAdClickListener implements AdView.OnCustomerClickListener {
    final GuidanceAdDataListener dataListener;
    GuidanceAdClickListener(GuidanceAdDataListener guidanceAdDataListener) {
        this.dataListener = guidanceAdDataListener;
    }

    public void onCustomerClick(AdData adData) {
        if (GetAd.instance().forwardAdDetail(this.dataListener.activity, adData,
                new GuidanceAdShareListener(this))) {
            // When the detail opens, the pending jump flag is set and the queued start task is
            // removed, so the splash no longer moves on by itself.
            this.dataListener.activity.pendingHomeJump = true;
            this.dataListener.activity.handler.removeCallbacks(this.dataListener.activity.startRunnable);
        } else {
            this.dataListener.activity.pendingHomeJump = false;
        }
    }
}
