/*
 * Forwards an ad's share request to the ad utility's share routine, using the activity reached
 * through the click listener's host field; the jump-to-app callback does nothing.
 */
package viva.reader.activity;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;

/**
 * Same as GuidanceAdShareListener, but it reaches the activity through
 * AdHotCustomerClickListener's host (its AdHotDataListener).
 */
class ActivityAdShareListener implements OnShareListener {
    final AdHotCustomerClickListener clickListener;
    ActivityAdShareListener(AdHotCustomerClickListener adHotCustomerClickListener) {
        this.clickListener = adHotCustomerClickListener;
    }

    /**
     * Empty, so a jump-to-app request has no effect here.
     */
    public void onJumpApp(Context context, AdData adData) {
    }

    public void onShare(AdData adData) {
        GetAd.instance().adShare(this.clickListener.host.activity, adData);
    }
}
