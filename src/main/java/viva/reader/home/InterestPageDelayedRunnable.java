/*
 * First of two deferral steps: when run, it posts an InterestPageDelayedTask on the activity's
 * handler 100 ms later, which then updates the tab scroll.
 */
package viva.reader.home;

class InterestPageDelayedRunnable implements Runnable {
	InterestPageDelayedRunnable(InterestPageFragmentActivity activity, int index, int pageCount) {
		this.activity = activity;
		this.index = index;
		this.pageCount = pageCount;
	}

	final InterestPageFragmentActivity activity;

	final int index;

	final int pageCount;

	public void run() {
		activity.handler.postDelayed(new InterestPageDelayedTask(this), 100);
	}
}
