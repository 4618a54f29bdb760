/*
 * Tells the host CreateArticleActivity that an upload is starting; any other host type makes the
 * cast throw.
 */
package viva.reader.article;

import viva.reader.recordset.activity.CreateArticleActivity;

class CreateArticleUploadStartTask implements Runnable {
	final ArticleJsHandler handler;

	CreateArticleUploadStartTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((CreateArticleActivity) handler.activity).upLoadStart();
	}
}
