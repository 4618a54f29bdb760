/*
 * Loads item 1 through the host RecordSetActivity's loadCurrentItem. The cast is unguarded, so any
 * other host type throws.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetLoadFirstItemTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetLoadFirstItemTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((RecordSetActivity) handler.activity).loadCurrentItem(1);
	}
}
