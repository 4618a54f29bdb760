/*
 * Runnable that calls the magazine activity's skipRightPage when run.
 */
package viva.reader.home;

class MagazineSkipRunnable implements Runnable {
	MagazineSkipRunnable(MagazineActivity activity) {
		this.activity = activity;
	}

	final MagazineActivity activity;

	public void run() {
		activity.skipRightPage();
	}
}
