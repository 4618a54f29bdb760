/*
 * Sends the listener's subscription to the server with HttpHelper.submitSub;
 * SubscribeClickListener starts it through AppUtil.startUnImportTask after a local subscribe
 * returns 1.
 */
package viva.reader.activity;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class SubmitSubscribeTask implements Runnable {
	SubmitSubscribeTask(SubscribeClickListener listener) {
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
