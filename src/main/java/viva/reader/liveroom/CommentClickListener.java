/*
 * Routes comment-bar menu clicks. The commit menu submits the comment and then records a pingback.
 * The add-image menu switches the pager to the chat tab.
 */
package viva.reader.liveroom;

import viva.reader.R;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ArticleCommentBar;

class CommentClickListener implements ArticleCommentBar.CommentOnClickListener{
	final LiveDetailActivity activity;

	CommentClickListener(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setCommentOnClickListener(int menuid) {
		// Any other menu id is ignored.
		if (menuid == R.id.comment_menu_commit) {
			activity.commitComment();
			PingBackUtil.JsonToString(new PingBackBean("011730008", "", "01198", ""), activity);
		} else if (menuid == R.id.comment_add_image) {
			activity.viewPager.setCurrentItem(activity.chatTabIndex);
			
		}
	}
}
