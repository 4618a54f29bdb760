/*
 * Handles the delete button of the feed popup built by PopupMenuClickListener. It has the host's
 * deleteMineData drop the item, sends a GET to URL_DONOTLIKE for it, shows a toast and closes the
 * popup. The reply to that request goes to DeleteResponseCallback.
 */
package viva.reader.util;

import android.view.View;
import android.widget.PopupWindow;

import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.widget.ToastUtils;

class DeletePopupClickListener implements android.view.View.OnClickListener {

	final PopupMenuClickListener menuListener;
	final PopupWindow popup;

	DeletePopupClickListener(PopupMenuClickListener menuListener,
			PopupWindow popup) {
		super();
		this.menuListener = menuListener;
		this.popup = popup;
	}

	public void onClick(View view) {
		// With no deleteMineData set, nothing is removed or sent, but the popup is still dismissed
		// below.
		if (menuListener.viewTypeUtil.deleteMineData != null) {
			menuListener.viewTypeUtil.deleteMineData.deleteData(menuListener.mTopicItem);
			// The query string is the public parameters, then the item's url as id and its tag id
			// as tagid.
			StringBuilder mUrl = (new StringBuilder())
					.append(HttpHelper.URL_DONOTLIKE)
					.append(HttpReq.buildPublicParams(menuListener.viewTypeUtil.context, null, false))
					.append((new StringBuilder("&id=")).append(menuListener.mTopicItem.getUrl()).toString())
					.append((new StringBuilder("&tagid=")).append(menuListener.mTopicItem.getTagId()).toString());
			Log.e("ChannelFragment", (new StringBuilder("donotlike_url=")).append(mUrl.toString()).toString());
			VivaHttpRequest httpRequest = new VivaHttpRequest(mUrl.toString(),VivaHttpRequest.GET);
			httpRequest.setOnHttpResponse(new DeleteResponseCallback(this));
			VivaGeneralUtil.sendHttpRequest(menuListener.viewTypeUtil.context, httpRequest);
			ToastUtils.instance().showTextToast(menuListener.viewTypeUtil.context, viva.reader.R.string.mine_delete_data_toast);
		}
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
