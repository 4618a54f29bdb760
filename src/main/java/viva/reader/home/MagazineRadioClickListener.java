/*
 * Tab click handler: sets radioGroupClicked and clears pagerScrolled before selectTab, so both
 * flags already hold during the selection, then calls closeState only when
 * config.devicesNeedRecevierTouchEvent() is true.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;

class MagazineRadioClickListener implements View.OnClickListener {
	MagazineRadioClickListener(MagazineActivity activity, int index) {
		this.activity = activity;
		this.position = index;
	}

	final MagazineActivity activity;

	private final int position;

	public void onClick(View v) {
		activity.radioGroupClicked = true;
		activity.pagerScrolled = false;
		activity.selectTab(position);
		if (VivaApplication.config.devicesNeedRecevierTouchEvent()) {
			activity.closeState();
		}
	}
}
