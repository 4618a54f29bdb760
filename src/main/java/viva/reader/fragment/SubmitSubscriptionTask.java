/*
 * Sends the subscription given at construction through submitSub on a new HttpHelper each run. The
 * request runs on whichever thread executes this task.
 */
package viva.reader.fragment;

import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class SubmitSubscriptionTask implements Runnable {

    final NewInterestFragment_mag fragment;
    final Subscription subscription;

    SubmitSubscriptionTask(NewInterestFragment_mag newInterestFragment_mag, Subscription subscription) {
        fragment = newInterestFragment_mag;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        new HttpHelper().submitSub(subscription);
    }
}
