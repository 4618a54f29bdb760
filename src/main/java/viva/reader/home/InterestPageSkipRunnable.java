/*
 * Runnable that calls the interest page activity's skipRightPage when run.
 */
package viva.reader.home;

class InterestPageSkipRunnable implements Runnable {
	InterestPageSkipRunnable(InterestPageFragmentActivity activity) {
		this.activity = activity;
	}

	final InterestPageFragmentActivity activity;

	public void run() {
		activity.skipRightPage();
	}
}
