/*
 * Shows the given message through ToastUtils' H5 toast; no activity is passed along with it.
 */
package viva.reader.article;

import viva.reader.widget.ToastUtils;

class ShowH5ToastTask implements Runnable {
	final ArticleJsHandler handler;
	final String message;

	ShowH5ToastTask(ArticleJsHandler handler, String message) {
		this.handler = handler;
		this.message = message;
	}

	public void run() {
		ToastUtils.instance().showTextH5Toast(message);
	}
}
