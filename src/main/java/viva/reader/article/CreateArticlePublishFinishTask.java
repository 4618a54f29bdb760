/*
 * Passes the publish result string unchanged to the host's publishFinish. The host must be a
 * CreateArticleActivity or the cast throws.
 */
package viva.reader.article;

import viva.reader.recordset.activity.CreateArticleActivity;

class CreateArticlePublishFinishTask implements Runnable {
	final ArticleJsHandler handler;
	final String result;

	CreateArticlePublishFinishTask(ArticleJsHandler handler, String result) {
		this.handler = handler;
		this.result = result;
	}

	public void run() {
		((CreateArticleActivity) handler.activity).publishFinish(result);
	}
}
