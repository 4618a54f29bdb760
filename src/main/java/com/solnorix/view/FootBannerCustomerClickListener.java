/*
 * Handles web view clicks on the foot banner. If a custom click listener is set, it receives the
 * ad data; otherwise the banner handles the click itself through handlerClick(false).
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class FootBannerCustomerClickListener implements CustomerWebView.OnWebViewClickListener {
    final AdFootBannerView footBannerView;

    FootBannerCustomerClickListener(AdFootBannerView footBannerView) {
        this.footBannerView = footBannerView;
    }

    @Override
    public void onClick() {
        if (footBannerView.mCustomerClickListener != null) {
            footBannerView.mCustomerClickListener.onCustomerClick(footBannerView.mAdData);
        } else {
            footBannerView.handlerClick(false);
        }
    }

}
