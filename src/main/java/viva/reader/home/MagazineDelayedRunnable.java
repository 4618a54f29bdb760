/*
 * First of two deferral steps: when run, it posts a MagazineDelayedTask on the activity's handler
 * 100 ms later to update the tab scroll.
 */
package viva.reader.home;

class MagazineDelayedRunnable implements Runnable {
	MagazineDelayedRunnable(MagazineActivity activity, int index, int pageCount) {
		this.activity = activity;
		this.index = index;
		this.pageCount = pageCount;
	}

	final MagazineActivity activity;

	final int index;

	final int pageCount;

	public void run() {
		activity.handler.postDelayed(new MagazineDelayedTask(this), 100);
	}
}
