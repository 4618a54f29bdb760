/*
 * Asks the host RecordSetActivity to show its edit text page. Any exception, a failed cast
 * included, is swallowed.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetShowEditTextTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetShowEditTextTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		try {
			((RecordSetActivity) handler.activity).showEditTextPage();
		} catch (Exception e) {
		}
	}
}
