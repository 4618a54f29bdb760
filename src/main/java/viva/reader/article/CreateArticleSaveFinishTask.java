/*
 * Passes the save result string unchanged to the host's saveFinish. The host must be a
 * CreateArticleActivity or the cast throws.
 */
package viva.reader.article;

import viva.reader.recordset.activity.CreateArticleActivity;

class CreateArticleSaveFinishTask implements Runnable {
	final ArticleJsHandler handler;
	final String result;

	CreateArticleSaveFinishTask(ArticleJsHandler handler, String result) {
		this.handler = handler;
		this.result = result;
	}

	public void run() {
		((CreateArticleActivity) handler.activity).saveFinish(result);
	}
}
