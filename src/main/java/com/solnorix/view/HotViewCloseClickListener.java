/*
 * Close button of the hot view: it records the click through handlerClick(false), then marks the
 * popup hidden and dismisses it if it exists.
 */
package com.solnorix.view;

import android.view.View;

class HotViewCloseClickListener implements View.OnClickListener {

    final AdHotView hotView;

    HotViewCloseClickListener(AdHotView hotView) {
        this.hotView = hotView;
    }

    @Override
    public void onClick(View v) {
        hotView.handlerClick(false);
        hotView.popupShown = false;
        if (hotView.popupWindow != null)
            hotView.popupWindow.dismiss();
    }
}
