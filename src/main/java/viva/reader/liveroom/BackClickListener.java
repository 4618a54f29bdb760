/*
 * Back-button click handler that runs the activity's own myFinish cleanup before finish() closes
 * the LiveDetailActivity.
 */
package viva.reader.liveroom;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final LiveDetailActivity activity;

	BackClickListener(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.myFinish();
		activity.finish();
	}
}
