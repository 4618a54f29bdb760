/*
 * Handles a tap on the web view showing a third-party image in the special header. The custom
 * click listener gets the ad data when set. Otherwise handlerClick(false) reports the click and
 * may forward it to the detail page.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class AdSpecialHeadWebClickListener implements CustomerWebView.OnWebViewClickListener {
    final AdSpecialHeadView specialHeadView;

    AdSpecialHeadWebClickListener(AdSpecialHeadView specialHeadView) {
        this.specialHeadView = specialHeadView;
    }

    @Override
    public void onClick() {
        if(specialHeadView.mCustomerClickListener != null){
            specialHeadView.mCustomerClickListener.onCustomerClick(specialHeadView.mAdData);
        }else{
            specialHeadView.handlerClick(false);
        }
    }
}
