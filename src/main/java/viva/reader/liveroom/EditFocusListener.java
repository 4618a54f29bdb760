/*
 * When the comment input gains focus, switches the pager to the chat tab if another page is
 * showing, then always records currentTab as 1.
 */
package viva.reader.liveroom;

import viva.reader.widget.ArticleCommentBar;

class EditFocusListener implements ArticleCommentBar.EditInputFocusListener{
	final LiveDetailActivity activity;

	EditFocusListener(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void changeTab() {
		if (activity.chatTabIndex != activity.viewPager.getCurrentItem()) {
			activity.viewPager.setCurrentItem(activity.chatTabIndex);
		}
		activity.currentTab = 1;
	}
}
