/*
 * Sends the stored subscription through submitSub on a fresh HttpHelper each run. The request runs
 * on whatever thread executes the task.
 */
package viva.reader.fragment;

import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class SubscribeSubmitTask implements Runnable {

    final InterestFragmentForMag fragment;
    final Subscription subscription;

    SubscribeSubmitTask(InterestFragmentForMag interestFragmentForMag, Subscription subscription) {
        fragment = interestFragmentForMag;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        new HttpHelper().submitSub(subscription);
    }
}
