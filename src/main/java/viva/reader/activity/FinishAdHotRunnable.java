/*
 * Calls finish() only when the ad activity is not yet marked finished and the app is not in the
 * background; otherwise it just sets the finished flag.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;

class FinishAdHotRunnable implements Runnable {
	final AdHotActivity activity;

	FinishAdHotRunnable(AdHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.finished && !VivaApplication.config.isBackground) {
			activity.finish();
		} else {
			activity.finished = true;
		}
	}
}
