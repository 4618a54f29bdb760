/*
 * Runnable holding a tab position that, when run, scrolls to that tab through the activity's
 * scrollToTab.
 */
package viva.reader.home;

class InterestPageIndexRunnable implements Runnable {
	InterestPageIndexRunnable(InterestPageFragmentActivity interestPageFragmentActivity, int index) {
		this.activity = interestPageFragmentActivity;
		this.position = index;
	}

	final InterestPageFragmentActivity activity;

	private final int position;

	public void run() {
		activity.scrollToTab(position);
	}
}
