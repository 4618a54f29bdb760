/*
 * Forwards to deleteArticleDialogBack on the host RecordSetActivity; any other host type makes the
 * cast throw.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetDeleteDialogBackTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetDeleteDialogBackTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((RecordSetActivity) handler.activity).deleteArticleDialogBack();
	}
}
