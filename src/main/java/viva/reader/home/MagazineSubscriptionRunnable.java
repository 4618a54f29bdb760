/*
 * Holds a subscription and its index, so that MagazineActivity's static updateSubscriptionItem can
 * run later with the values captured when the runnable was made.
 */
package viva.reader.home;

import viva.reader.meta.guidance.Subscription;

class MagazineSubscriptionRunnable implements Runnable {
    final MagazineActivity activity;
    final Subscription subscription;
    final int index;

    MagazineSubscriptionRunnable(MagazineActivity activity, Subscription subscription, int index) {
        this.activity = activity;
        this.subscription = subscription;
        this.index = index;
    }

    @Override
    public void run() {
        MagazineActivity.updateSubscriptionItem(activity, subscription, index);
    }
}
