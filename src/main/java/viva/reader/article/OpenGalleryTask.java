/*
 * Opens VPlayerGalleryActivity on the handler's activity with the given image URLs, starting at
 * the given index.
 */
package viva.reader.article;

import viva.reader.activity.VPlayerGalleryActivity;

class OpenGalleryTask implements Runnable {
	final ArticleJsHandler handler;
	final int index;
	final String[] urls;

	OpenGalleryTask(ArticleJsHandler handler, int index, String[] urls) {
		this.handler = handler;
		this.index = index;
		this.urls = urls;
	}

	public void run() {
		VPlayerGalleryActivity.invoke(handler.activity, index, urls);
	}
}
