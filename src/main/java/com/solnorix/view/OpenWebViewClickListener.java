/*
 * Handles web view clicks on the open view by forwarding its ad data to a custom click listener.
 * Without one, the click is ignored.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class OpenWebViewClickListener implements CustomerWebView.OnWebViewClickListener {

    final AdOpenView openView;

    OpenWebViewClickListener(AdOpenView openView) {
        this.openView = openView;
    }

    @Override
    public void onClick() {
        if (openView.mCustomerClickListener != null)
            openView.mCustomerClickListener.onCustomerClick(openView.mAdData);
    }
}
