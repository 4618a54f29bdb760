/*
 * Handles web view clicks on the mag view. The ad data goes to the custom click listener when one
 * is set; otherwise the view's handlerClick(false) runs.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class MagWebViewClickListener implements CustomerWebView.OnWebViewClickListener {

    final AdMagView magView;

    MagWebViewClickListener(AdMagView magView) {
        this.magView = magView;
    }

    @Override
    public void onClick() {
        if (magView.mCustomerClickListener != null) {
            magView.mCustomerClickListener.onCustomerClick(magView.mAdData);
        } else {
            magView.handlerClick(false);
        }
    }
}
