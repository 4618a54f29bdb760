/*
 * Runnable that, when run, starts DayLabelActivity from the interest page activity with a plain
 * explicit intent and no extras.
 */
package viva.reader.home;

import android.content.Intent;

import viva.reader.activity.DayLabelActivity;

class InterestPageDayLabelRunnable implements Runnable {
	final InterestPageFragmentActivity activity;

	InterestPageDayLabelRunnable(InterestPageFragmentActivity interestPageFragmentActivity) {
		this.activity = interestPageFragmentActivity;
	}

	public void run() {
		Intent intent = new Intent(activity, DayLabelActivity.class);
		activity.startActivity(intent);
	}
}
