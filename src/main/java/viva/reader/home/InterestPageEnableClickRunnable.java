/*
 * Runnable that sets the interest page activity's clickView clickable again when run.
 */
package viva.reader.home;

class InterestPageEnableClickRunnable implements Runnable {
	InterestPageEnableClickRunnable(InterestPageFragmentActivity activity) {
		this.activity = activity;
	}

	final InterestPageFragmentActivity activity;

	public void run() {
		activity.clickView.setClickable(true);
	}
}
