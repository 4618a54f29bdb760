/*
 * Opens DiscoverDetailActivity for one subscription set. Each row of
 * MagRemitFragment.SubscriptionSetAdapter gets its own instance that captures that row's set.
 */
package viva.reader.fragment;

import android.view.View;

import viva.reader.activity.discover.DiscoverDetailActivity;
import viva.reader.meta.guidance.SubscriptionSet;

class DiscoverDetailClickListener implements View.OnClickListener {
    final MagRemitFragment.SubscriptionSetAdapter fragment;
    final SubscriptionSet subscriptionSet;

    DiscoverDetailClickListener(MagRemitFragment.SubscriptionSetAdapter fragment, SubscriptionSet subscriptionSet) {
        this.fragment = fragment;
        this.subscriptionSet = subscriptionSet;
    }

    @Override
    public void onClick(View v) {
        // The activity comes from the adapter's outer fragment, and the set's id is passed as a
        // string.
        DiscoverDetailActivity.invoke(fragment.outer.getActivity(), String.valueOf(subscriptionSet.getId()));
    }
}
