/*
 * Opens the detail screen for a tapped subscription. Types 10 and 1 go to InterestActivity, which
 * receives that same type again as its fifth argument and an empty final string; every other type
 * goes to BrandActivity with false and 1.
 */
package viva.reader.activity.discover;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.guidance.Subscription;

class SubscriptionClickListener implements View.OnClickListener {
    final DiscoverDetailActivity activity;
    final Subscription subscription;

    SubscriptionClickListener(DiscoverDetailActivity discoverDetailActivity, Subscription subscription) {
        this.activity = discoverDetailActivity;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        if (subscription.getType() == 10) {
            InterestActivity.invoke(activity.context, subscription.getId(), subscription.getType(),
                    subscription.getUser_id(),
                    10, "");
        } else if (subscription.getType() == 1) {
            InterestActivity.invoke(activity.context, subscription.getId(), subscription.getType(),
                    subscription.getUser_id(),
                    1, "");
        } else {
            // Covers type 2 and any type not listed above alike.
            BrandActivity.invoke(activity.context, subscription, false, 1);
        }
    }
}
