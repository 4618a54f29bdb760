/*
 * Second deferral step: reads index and pageCount from its InterestPageDelayedRunnable and passes
 * them to the activity's updateTabScroll.
 */
package viva.reader.home;

class InterestPageDelayedTask implements Runnable {
	InterestPageDelayedTask(InterestPageDelayedRunnable interestPageDelayedRunnable) {
		this.delayedRunnable = interestPageDelayedRunnable;
	}

	final InterestPageDelayedRunnable delayedRunnable;

	public void run() {
		delayedRunnable.activity.updateTabScroll(delayedRunnable.index, delayedRunnable.pageCount);
	}
}
