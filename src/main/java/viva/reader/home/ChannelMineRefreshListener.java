/*
 * Click handler that hides the error view, clears the list view's tag, then starts the fragment's
 * refresh on that list.
 */
package viva.reader.home;

import android.view.View;

class ChannelMineRefreshListener implements View.OnClickListener {

	ChannelMineRefreshListener(ChannelMineFragment fragment) {
		this.fragment = fragment;
	}

	final ChannelMineFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.hideErrorView();
		fragment.listView.setTag(null);
		fragment.onRefresh(fragment.listView);
	}
}
