/*
 * Posted by ArticleJsHandler.rynum to push the page's comment count into the host. ArticleActivity
 * takes the count alone. RecordSetActivity also receives the handler's articleId and false, and
 * other activities ignore it.
 */
package viva.reader.article;

import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

class SetCommentCountRunnable implements Runnable {
	final ArticleJsHandler handler;
	final int count;

	SetCommentCountRunnable(ArticleJsHandler jsHandler, int count) {
		handler = jsHandler;
		this.count = count;
	}

	@Override
	public void run() {
		if (handler.activity instanceof ArticleActivity)
			((ArticleActivity) handler.activity).setCommentCount(count);
		if (handler.activity instanceof RecordSetActivity)
			((RecordSetActivity) handler.activity).setCommentCount(handler.articleId,count,false);
	}
}
