/*
 * Keeps the hot view's popupShown flag false whenever its popup window is dismissed, whatever
 * closed it.
 */
package com.solnorix.view;

import android.widget.PopupWindow;

class HotViewDismissListener implements PopupWindow.OnDismissListener {
    final AdHotView hotView;

    HotViewDismissListener(AdHotView hotView) {
        this.hotView = hotView;
    }

    @Override
    public void onDismiss() {
        hotView.popupShown = false;
    }
}
