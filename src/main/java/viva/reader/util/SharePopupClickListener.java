/*
 * Share button handler of the feed popup. It dismisses the popup if it is still showing, then
 * passes the item held by PopupMenuClickListener to viewTypeUtil.shareTopicItem.
 */
package viva.reader.util;

import android.view.View;
import android.widget.PopupWindow;

class SharePopupClickListener implements android.view.View.OnClickListener {

	final PopupMenuClickListener menuListener;
	final PopupWindow popup;

	SharePopupClickListener(PopupMenuClickListener menuListener,
			PopupWindow popup) {
		super();
		this.menuListener = menuListener;
		this.popup = popup;
	}

	public void onClick(View view) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		menuListener.viewTypeUtil.shareTopicItem(menuListener.mTopicItem);
	}

}
