package viva.reader.widget;

import android.view.animation.Animation;

/**
 * Ends the header slide of RefreshListView.onRefreshComplete: once the header has slid up, the
 * list applies its current state again, so the header stays hidden with its idle look.
 */
class HeaderHideListener implements Animation.AnimationListener {
	final RefreshListView listView;

	HeaderHideListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listView.updateHeaderState();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
