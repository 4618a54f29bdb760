/*
 * Switches LiveDetailActivity to the tab at tabIndex when it differs from currentTab. It updates
 * the radio group, pager and currentTab, then posts a tab pingback to run 500 ms later.
 */
package viva.reader.liveroom;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final int tabIndex;
	final LiveDetailActivity activity;

	TabClickListener(LiveDetailActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.mArticleCommentBar.HideInputManager();
		// Clicking the tab already shown only hides the keyboard.
		if (tabIndex != activity.currentTab) {
			activity.tabGroup.clearCheck();
			activity.tabGroup.check(tabIndex);
			activity.currentTab = tabIndex;
			activity.viewPager.setCurrentItem(tabIndex);
			String pingBackId = "";
			switch (tabIndex) {
			case 0:
				// For tab 0 with isLiveTab 1, the chat fragment is taken from the pager cache if
				// not yet set and sent code 111. In every other case for tab 0, pingBackId stays
				// empty.
				if (activity.liveInfo.isLiveTab ==1) {
					if(activity.chatFragment == null){
						activity.chatFragment = (ChatFragment) activity.pagerAdapter.getCacheObject(0);
					}
					activity.sendChatMessage(null, activity.chatFragment, 111);
					pingBackId = "011980004";
				}
				break;
			case 1:
				pingBackId = "011980005";
				break;
			}
			activity.handler.postDelayed(new PingBackRunnable(this, pingBackId), 500);
		}
	}
}
