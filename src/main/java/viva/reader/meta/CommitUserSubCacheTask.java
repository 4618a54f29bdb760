/*
 * Runnable that commits the user's subscription cache using the application context, so it can run
 * on any thread.
 */
package viva.reader.meta;

import viva.reader.app.VivaApplication;

final class CommitUserSubCacheTask implements Runnable {

	@Override
	public void run() {
		Login.commitUserSubCache(VivaApplication.getAppContext());
	}
}
