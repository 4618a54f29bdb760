/*
 * Loads item 0 through the host RecordSetActivity. Any exception, a failed cast included, is
 * swallowed, so run returns quietly.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetLoadItemZeroTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetLoadItemZeroTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		try {
			((RecordSetActivity) handler.activity).loadCurrentItem(0);
		} catch (Exception e) {
		}
	}
}
