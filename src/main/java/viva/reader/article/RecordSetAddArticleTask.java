/*
 * Opens RecordSetAddArticleActivity for the handler's record id, passing the negation of the
 * handler's editable flag.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetAddArticleActivity;

class RecordSetAddArticleTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetAddArticleTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		RecordSetAddArticleActivity.invoke(handler.activity, handler.recordId,
				!handler.editable);
	}
}
