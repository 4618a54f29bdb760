package viva.reader.home;

/**
 * Posted task that moves the activity to its right-hand page.
 */
class InterestPageSkipRunnable implements Runnable {
	InterestPageSkipRunnable(InterestPageFragmentActivity hobby4TabActivity) {
		this.activity = hobby4TabActivity;
	}

	final InterestPageFragmentActivity activity;

	public void run() {
		activity.skipRightPage();
	}
}
