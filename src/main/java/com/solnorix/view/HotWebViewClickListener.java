/*
 * Handles web view clicks on the hot view. It closes the popup first, then sends the ad data to a
 * custom click listener if one is set, otherwise it calls handlerClick(false).
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class HotWebViewClickListener implements CustomerWebView.OnWebViewClickListener {
    final AdHotView hotView;

    HotWebViewClickListener(AdHotView hotView) {
        this.hotView = hotView;
    }

    @Override
    public void onClick() {
        hotView.popupShown = false;
        if (hotView.popupWindow != null)
            hotView.popupWindow.dismiss();

        if (hotView.mCustomerClickListener != null) {
            hotView.mCustomerClickListener.onCustomerClick(hotView.mAdData);
        } else {
            hotView.handlerClick(false);
        }
    }
}
