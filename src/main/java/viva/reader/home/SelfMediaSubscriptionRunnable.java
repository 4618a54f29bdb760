/*
 * Holds a subscription and its index, so that SelfMediaActivity's static subscribeItem can run
 * later with the values captured when the runnable was made.
 */
package viva.reader.home;

import viva.reader.meta.guidance.Subscription;

class SelfMediaSubscriptionRunnable implements Runnable {
    final SelfMediaActivity activity;
    final Subscription subscription;
    final int index;

    SelfMediaSubscriptionRunnable(SelfMediaActivity activity, Subscription subscription, int index) {
        this.activity = activity;
        this.subscription = subscription;
        this.index = index;
    }

    @Override
    public void run() {
        SelfMediaActivity.subscribeItem(activity, subscription, index);
    }
}
