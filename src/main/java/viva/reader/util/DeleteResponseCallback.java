/*
 * Receives the reply to the GET request that DeletePopupClickListener sends when a feed item is
 * deleted, and tests its status code for 200.
 */
package viva.reader.util;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class DeleteResponseCallback implements VivaHttpRequest.OnHttpCallback {

	final DeletePopupClickListener deleteListener;

	DeleteResponseCallback(DeletePopupClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
		if (vivaHttpResponse.getResponseCode() == 200) {

		}
	}
}
