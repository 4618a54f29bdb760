package viva.reader.home;

class MagazineDelayedRunnable implements Runnable {
	MagazineDelayedRunnable(MagazineActivity newMagActivity, int index, int pageCount) {
		this.activity = newMagActivity;
		this.index = index;
		this.pageCount = pageCount;
	}

	final MagazineActivity activity;

	final int index;

	final int pageCount;

	public void run() {
		// Second step: waits 100 ms more on the activity handler before updating the tab scroll.
		activity.handler.postDelayed(new MagazineDelayedTask(this), 100);
	}
}
