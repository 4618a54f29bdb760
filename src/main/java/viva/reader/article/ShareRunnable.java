/*
 * Maps a share type from the page to a bottom-bar button id, and calls share with that id on the
 * handler's activity when it is an ArticleActivity or a RecordSetActivity.
 */
package viva.reader.article;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

// 底部工具栏点击事件
class ShareRunnable implements Runnable {
	final int shareType;
	final ArticleJsHandler handler;

	ShareRunnable(ArticleJsHandler handler,int shareType) {
		this.handler = handler;
		this.shareType = shareType;
	}

	public void run() {
		// Types 1, 2 and 3 pick the left, center and right share buttons. Any other type, or any
		// other activity class, does nothing.
		if (shareType == 1) {
			if (handler.activity instanceof ArticleActivity)
				((ArticleActivity) handler.activity).share(true, R.id.bottom_left_share);
			if (handler.activity instanceof RecordSetActivity)
				((RecordSetActivity) handler.activity).share(true, R.id.bottom_left_share);
		} else if (shareType == 2) {
			if (handler.activity instanceof ArticleActivity)
				((ArticleActivity) handler.activity).share(true, R.id.bottom_center_share);
			if (handler.activity instanceof RecordSetActivity)
				((RecordSetActivity) handler.activity).share(true, R.id.bottom_center_share);
		} else if (shareType == 3) {
			if (handler.activity instanceof ArticleActivity)
				((ArticleActivity) handler.activity).share(true, R.id.bottom_right_share);
			if (handler.activity instanceof RecordSetActivity)
				((RecordSetActivity) handler.activity).share(true, R.id.bottom_right_share);
		}
	}
}
