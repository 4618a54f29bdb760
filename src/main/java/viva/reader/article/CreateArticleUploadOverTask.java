/*
 * Tells the host CreateArticleActivity that an upload is over; any other host type makes the cast
 * throw.
 */
package viva.reader.article;

import viva.reader.recordset.activity.CreateArticleActivity;

class CreateArticleUploadOverTask implements Runnable {
	final ArticleJsHandler handler;

	CreateArticleUploadOverTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((CreateArticleActivity) handler.activity).upLoadOver();
	}
}
