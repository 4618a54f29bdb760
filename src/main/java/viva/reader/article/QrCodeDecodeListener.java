/*
 * When the QR dialog's right button is clicked, loads and decodes a QR code bitmap from the given
 * text, using the activity reached through the dialog task.
 */
package viva.reader.article;

import viva.reader.fragment.article.QrCodeIdentifyDialog;
import viva.reader.glideutil.GlideUtil;

class QrCodeDecodeListener implements QrCodeIdentifyDialog.OnDialogRightButtonListener {
	final ShowQrCodeDialogTask outer;

	QrCodeDecodeListener(ShowQrCodeDialogTask outer) {
		this.outer = outer;
	}

	public void onClickRightButton(String text) {
		GlideUtil.getQRCodeBitmapAndDecode(outer.handler.activity, text);
	}
}
