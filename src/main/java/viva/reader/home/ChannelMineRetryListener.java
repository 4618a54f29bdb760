/*
 * Click handler that only hides the fragment's error view; unlike the refresh listener it starts
 * no reload.
 */
package viva.reader.home;

import android.view.View;

class ChannelMineRetryListener implements View.OnClickListener {

	ChannelMineRetryListener(ChannelMineFragment fragment) {
		this.fragment = fragment;
	}

	final ChannelMineFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.hideErrorView();
	}
}
