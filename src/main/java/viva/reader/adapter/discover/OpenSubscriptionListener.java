/*
 * Opens the page for a subscription when its item in the discover magazine pager is tapped. The
 * target activity is chosen from the subscription type, and the adapter's context is used to
 * launch it.
 */
package viva.reader.adapter.discover;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.guidance.Subscription;

class OpenSubscriptionListener implements View.OnClickListener {
    final DiscoverMagPagerAdapter adapter;
    final Subscription subscription;

    OpenSubscriptionListener(DiscoverMagPagerAdapter adapter, Subscription subscription) {
        this.adapter = adapter;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View channelView) {
        // In effect, type 1 opens InterestActivity with 1 as its fifth argument, and type 10 opens
        // InterestActivity with 10 there. Every other type opens BrandActivity with the whole
        // subscription and true.
        if (this.subscription == null || this.subscription.getType() != 10) {
            if (this.subscription.getType() == 1) {
                InterestActivity.invoke(this.adapter.context, this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 1, "");
            } else {
                BrandActivity.invoke(this.adapter.context, this.subscription, true);
            }
        } else if (this.subscription.getType() == 1) {
            InterestActivity.invoke(this.adapter.context, this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 1, "");
        } else if (this.subscription.getType() == 10) {
            InterestActivity.invoke(this.adapter.context, this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 10, "");
        } else {
            BrandActivity.invoke(this.adapter.context, this.subscription, true);
        }
    }
}
