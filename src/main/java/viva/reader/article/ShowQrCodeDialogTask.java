/*
 * Shows a QrCodeIdentifyDialog for the content on the activity's fragment manager and wires its
 * right button to QrCodeDecodeListener, which reaches the activity back through this object.
 */
package viva.reader.article;

import viva.reader.fragment.article.QrCodeIdentifyDialog;

class ShowQrCodeDialogTask implements Runnable {
	final ArticleJsHandler handler;
	final String content;

	ShowQrCodeDialogTask(ArticleJsHandler handler, String content) {
		this.handler = handler;
		this.content = content;
	}

	public void run() {
		QrCodeIdentifyDialog.newInstance().showView(
				handler.activity.getSupportFragmentManager(), content, null,
				new QrCodeDecodeListener(this));
	}
}
