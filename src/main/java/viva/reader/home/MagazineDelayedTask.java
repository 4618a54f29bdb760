/*
 * Second deferral step: passes index and pageCount from its MagazineDelayedRunnable to the
 * magazine activity's updateTabScroll.
 */
package viva.reader.home;

class MagazineDelayedTask implements Runnable {
	MagazineDelayedTask(MagazineDelayedRunnable delayedRunnable) {
		this.delayedRunnable = delayedRunnable;
	}

	final MagazineDelayedRunnable delayedRunnable;

	public void run() {
		delayedRunnable.activity.updateTabScroll(delayedRunnable.index, delayedRunnable.pageCount);
	}
}
