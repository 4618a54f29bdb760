package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;

class InterestPageRadioClickListener implements View.OnClickListener {
	InterestPageRadioClickListener(InterestPageFragmentActivity hobby4TabActivity, int index) {
		this.activity = hobby4TabActivity;
		this.position = index;
	}

	final InterestPageFragmentActivity activity;

	private final int position;

	public void onClick(View returnBtn) {
		// radioGroupClicked is raised before selectTab runs. State is closed only on devices
		// flagged by config.
		activity.radioGroupClicked = true;
		activity.selectTab(position);
		if (VivaApplication.config.devicesNeedRecevierTouchEvent()) {
			activity.closeState();
		}
	}
}
