/*
 * Routes web view clicks on the foot banner. A custom click listener, when present, gets the
 * banner's ad data; without one, the banner's own handlerClick(false) runs.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class FootBannerWebClickListener implements CustomerWebView.OnWebViewClickListener {
    final AdFootBannerView footBannerView;

    FootBannerWebClickListener(AdFootBannerView footBannerView) {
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
