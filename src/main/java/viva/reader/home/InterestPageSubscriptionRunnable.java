/*
 * Runnable that captures a subscription and preload size when created and, when run, passes them
 * to preloadLeftPage; those values stay fixed even if the activity's state changes before it runs.
 */
package viva.reader.home;

import viva.reader.meta.guidance.Subscription;

class InterestPageSubscriptionRunnable implements Runnable {
	InterestPageSubscriptionRunnable(InterestPageFragmentActivity activity, Subscription currentSubscription, int preloadSize) {
		this.activity = activity;
		this.subscription = currentSubscription;
		this.preloadSize = preloadSize;
	}

	final InterestPageFragmentActivity activity;

	private final Subscription subscription;

	private final int preloadSize;

	public void run() {
		activity.preloadLeftPage(subscription, preloadSize);
	}
}
