package viva.reader.home;

class MagazineDiscoverRunnable implements Runnable {
	MagazineDiscoverRunnable(MagazineActivity activity) {
		this.activity = activity;
	}

	final MagazineActivity activity;

	/**
	 * Posted task that opens the discover page once it is wanted and its sets are there.
	 */
	public void run() {
		activity.openDiscover();
	}
}
