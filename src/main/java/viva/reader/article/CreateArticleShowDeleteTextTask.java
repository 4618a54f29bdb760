/*
 * Asks the host CreateArticleActivity to show its delete text; any other host type makes the cast
 * throw ClassCastException.
 */
package viva.reader.article;

import viva.reader.recordset.activity.CreateArticleActivity;

class CreateArticleShowDeleteTextTask implements Runnable {
	final ArticleJsHandler handler;

	CreateArticleShowDeleteTextTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((CreateArticleActivity) handler.activity).showDeleteText();
	}
}
