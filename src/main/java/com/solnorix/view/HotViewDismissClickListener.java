/*
 * Closes the hot view's popup without reporting a click: it clears the shown flag and dismisses
 * the popup if it exists.
 */
package com.solnorix.view;

import android.view.View;

class HotViewDismissClickListener implements View.OnClickListener {
    final AdHotView hotView;

    HotViewDismissClickListener(AdHotView hotView) {
        this.hotView = hotView;
    }

    @Override
    public void onClick(View v) {
        hotView.popupShown = false;
        if (hotView.popupWindow != null)
            hotView.popupWindow.dismiss();
    }
}
