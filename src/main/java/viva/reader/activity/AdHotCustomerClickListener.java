/*
 * Routes an ad click to GetAd's detail forwarding and records on the host activity whether that
 * forwarding succeeded.
 */
package viva.reader.activity;

import com.solnorix.model.AdData;
import com.solnorix.view.AdView;

import viva.reader.ad.util.GetAd;

class AdHotCustomerClickListener implements AdView.OnCustomerClickListener {
    final AdHotDataListener host;

    AdHotCustomerClickListener(AdHotDataListener host) {
        this.host = host;
    }

    @Override
    public void onCustomerClick(AdData data) {
        // On success the pending finishRunnable is also removed from the shared handler, so the
        // timed finish does not run after the detail opens.
        if (GetAd.instance().forwardAdDetail(host.activity, data, new ActivityAdShareListener(this))) {
            host.activity.finished = true;
            AdHotActivity.handler.removeCallbacks(host.activity.finishRunnable);
        } else {
            host.activity.finished = false;
        }

    }
}
