/*
 * Calls loadBackCover on the host RecordSetActivity. The cast is unguarded, so any other host type
 * throws ClassCastException.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetLoadBackCoverTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetLoadBackCoverTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((RecordSetActivity) handler.activity).loadBackCover();
	}
}
