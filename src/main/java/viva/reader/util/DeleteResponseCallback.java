package viva.reader.util;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class DeleteResponseCallback implements VivaHttpRequest.OnHttpCallback {

	final DeletePopupClickListener deleteListener;

	DeleteResponseCallback(DeletePopupClickListener deletepopupclicklistener) {
		deleteListener = deletepopupclicklistener;
	}

	public void OnHttpCallback(VivaHttpResponse vivahttpresponse) {
		if (vivahttpresponse.getResponseCode() == 200) {

		}
	}
}
