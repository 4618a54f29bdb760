/*
 * Runnable holding a tab position that scrolls the magazine activity to it via scrollToTab.
 */
package viva.reader.home;

class MagazineIndexRunnable implements Runnable {
	MagazineIndexRunnable(MagazineActivity activity, int index) {
		this.activity = activity;
		this.position = index;
	}

	final MagazineActivity activity;

	private final int position;

	public void run() {
		activity.scrollToTab(position);
	}
}
