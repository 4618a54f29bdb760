/*
 * Opens the detail screen for a subscription row in DiscoverMediaFragment: types 1 and 10 go to
 * InterestActivity with the subscription's id, type and user id, and every other type goes to
 * BrandActivity with the whole Subscription.
 */
package viva.reader.fragment.discover;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.guidance.Subscription;

/**
 * Subscription item: Click
 */
class SubscriptionClickListener implements View.OnClickListener {
    final DiscoverMediaFragment fragment;
    final Subscription subscription;

    SubscriptionClickListener(DiscoverMediaFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        // The two InterestActivity calls differ only in the fifth argument, which repeats the type
        // value 1 or 10; merging them must keep passing the type there, with an empty string last.
        if (this.subscription.getType() == 1) {
            InterestActivity.invoke(this.fragment.getActivity(),
                    this.subscription.getId(),
                    this.subscription.getType(),
                    this.subscription.getUser_id(),
                    1,
                    "");
        } else if (this.subscription.getType() == 10) {
            InterestActivity.invoke(this.fragment.getActivity(),
                    this.subscription.getId(),
                    this.subscription.getType(),
                    this.subscription.getUser_id(),
                    10,
                    "");
        } else {
            // BrandActivity receives the Subscription object itself plus 0, rather than separate
            // fields.
            BrandActivity.invoke(this.fragment.getActivity(),
                    this.subscription, 0);
        }
    }
}
