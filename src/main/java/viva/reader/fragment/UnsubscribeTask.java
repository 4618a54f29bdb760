/*
 * Runnable that SubscribeClickListener queues after a successful local unsubscribe; run makes the
 * same HttpHelper.submitSub call as SubscribeTask, passing the Subscription whose state has just
 * changed.
 */
package viva.reader.fragment;

import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class UnsubscribeTask implements Runnable {
    final SubscribeClickListener outer;
    final Subscription subscription;

    UnsubscribeTask(SubscribeClickListener listener, Subscription subscription) {
        this.outer = listener;
        this.subscription = subscription;
    }

    public void run() {
        (new HttpHelper()).submitSub(this.subscription);
    }
}
