/*
 * Loads the item after the given position, so "2" becomes loadCurrentItem(3). A non-numeric
 * position or a host that is not a RecordSetActivity throws inside the try and is ignored.
 */
package viva.reader.article;

import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetLoadNextItemTask implements Runnable {
	final ArticleJsHandler handler;
	final String position;

	RecordSetLoadNextItemTask(ArticleJsHandler handler, String position) {
		this.handler = handler;
		this.position = position;
	}

	public void run() {
		try {
			((RecordSetActivity) handler.activity)
					.loadCurrentItem(Integer.parseInt(position) + 1);
		} catch (Exception e) {
		}
	}
}
