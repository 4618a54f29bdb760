/*
 * Forwards an ad click from the page on the UI thread. ArticleActivity handles the click itself,
 * while RecordSetActivity hands it to the handler's fragment and skips it when no fragment has
 * been set.
 */
package viva.reader.article;

import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

class ClickAdRunnable implements Runnable {
	final ArticleJsHandler handler;

	ClickAdRunnable(ArticleJsHandler jsHandler) {
		handler = jsHandler;
	}

	@Override
	public void run() {
		if (handler.activity instanceof ArticleActivity)
			((ArticleActivity) handler.activity).click();
		if (handler.activity instanceof RecordSetActivity && handler.fragment != null) {
			handler.fragment.click();
		}
	}
}
