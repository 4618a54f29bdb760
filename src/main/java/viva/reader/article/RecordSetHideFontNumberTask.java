/*
 * Calls isloadEditFontNumber(false) on the host RecordSetActivity; any other host type makes the
 * cast throw.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetHideFontNumberTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetHideFontNumberTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((RecordSetActivity) handler.activity).isloadEditFontNumber(false);
	}
}
