/*
 * Runnable that sets the magazine activity's clickView clickable again when run.
 */
package viva.reader.home;

class MagazineEnableClickRunnable implements Runnable {
	MagazineEnableClickRunnable(MagazineActivity activity) {
		this.activity = activity;
	}

	final MagazineActivity activity;

	public void run() {
		activity.clickView.setClickable(true);
	}
}
