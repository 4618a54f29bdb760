/*
 * Handles web view clicks on the head ad. The ad data goes to the custom click listener when one
 * is set; otherwise the head view's handlerClick(false) runs.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class HeadWebClickListener implements CustomerWebView.OnWebViewClickListener {

    final AdHeadView headView;

    HeadWebClickListener(AdHeadView headView) {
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
