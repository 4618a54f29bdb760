/*
 * Routes web view clicks on the head ad. A set custom click listener receives the ad data; without
 * one, the head view's handlerClick(false) handles the click.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class HeadWebViewClickListener implements CustomerWebView.OnWebViewClickListener {

    final AdHeadView headView;

    HeadWebViewClickListener(AdHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick() {
        if (headView.mCustomerClickListener != null) {
            headView.mCustomerClickListener.onCustomerClick(headView.mAdData);
        } else {
            headView.handlerClick(false);
        }
    }

}
