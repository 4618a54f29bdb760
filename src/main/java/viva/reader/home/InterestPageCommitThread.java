/*
 * Thread that commits the user's subscription cache through Login, using the activity as context.
 */
package viva.reader.home;

import viva.reader.meta.Login;

class InterestPageCommitThread extends Thread {
	InterestPageCommitThread(InterestPageFragmentActivity activity) {
		this.activity = activity;
	}

	final InterestPageFragmentActivity activity;

	public void run() {
		Login.commitUserSubCache(activity);
	}
}
