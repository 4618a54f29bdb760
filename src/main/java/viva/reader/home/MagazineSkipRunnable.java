package viva.reader.home;

class MagazineSkipRunnable implements Runnable {
	MagazineSkipRunnable(MagazineActivity newMagActivity) {
		this.activity = newMagActivity;
	}

	final MagazineActivity activity;

	/**
	 * Posted task that moves the activity to its right-hand page.
	 */
	public void run() {
		activity.skipRightPage();
	}
}
