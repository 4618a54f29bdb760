package viva.reader.activity;

/**
 * Asks the activity held by the animation listener to take the gold label down.
 */
class ReloadRunnable implements Runnable {
	
	final GoldFlyInAnimationListener holder;

	ReloadRunnable(GoldFlyInAnimationListener holder) {
		this.holder = holder;
	}

	public void run() {
		holder.activity.hideGoldAnimation();
	}
}
