/*
 * Runnable that SubscribeClickListener queues through AppUtil.startUnImportTask after a successful
 * local subscribe; run sends the held Subscription to the server through a new HttpHelper's
 * submitSub.
 */
package viva.reader.fragment;

import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class SubscribeTask implements Runnable {
    final SubscribeClickListener outer;
    final Subscription subscription;

    SubscribeTask(SubscribeClickListener listener, Subscription subscription) {
        this.outer = listener;
        this.subscription = subscription;
    }

    public void run() {
        (new HttpHelper()).submitSub(this.subscription);
    }
}
