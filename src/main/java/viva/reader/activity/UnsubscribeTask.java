/*
 * Background job that SubscribeClickListener starts after a local unsubscribe returns 1; it passes
 * the listener's subscription to HttpHelper.submitSub.
 */
package viva.reader.activity;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UnsubscribeTask implements Runnable {

	UnsubscribeTask(SubscribeClickListener listener) {
		owner = listener;
	}

	final SubscribeClickListener owner;

	@Override
	public void run() {
		final Result<?> result = new HttpHelper().submitSub(owner.subscription);
		if ((Boolean) result.getData()) {
		}
	}

}
