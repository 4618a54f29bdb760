/*
 * Tab click handler: sets radioGroupClicked before selectTab, so the flag is already true while
 * the selection runs, then calls closeState only when config.devicesNeedRecevierTouchEvent() is
 * true.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;

class InterestPageRadioClickListener implements View.OnClickListener {
	InterestPageRadioClickListener(InterestPageFragmentActivity activity, int index) {
		this.activity = activity;
		this.position = index;
	}

	final InterestPageFragmentActivity activity;

	private final int position;

	public void onClick(View v) {
		activity.radioGroupClicked = true;
		activity.selectTab(position);
		if (VivaApplication.config.devicesNeedRecevierTouchEvent()) {
			activity.closeState();
		}
	}
}
