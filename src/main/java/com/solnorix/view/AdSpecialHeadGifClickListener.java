/*
 * Handles a tap on the special header's GIF web view. A custom click listener, when set, receives
 * the ad data and replaces the default handling. Otherwise handlerClick(false) reports the click
 * and may open the ad detail.
 */
package com.solnorix.view;

import com.solnorix.widget.CustomerWebView;

class AdSpecialHeadGifClickListener implements CustomerWebView.OnWebViewClickListener {
    final AdSpecialHeadView specialHeadView;

    AdSpecialHeadGifClickListener(AdSpecialHeadView specialHeadView) {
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
