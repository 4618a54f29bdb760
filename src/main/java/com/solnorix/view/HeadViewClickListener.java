/*
 * Handles view clicks on the head ad. If a custom click listener is set, it gets the ad data
 * instead of the view's own handlerClick(false).
 */
package com.solnorix.view;

import android.view.View;

class HeadViewClickListener implements View.OnClickListener {
    final AdHeadView headView;

    HeadViewClickListener(AdHeadView headView) {
        this.headView = headView;
    }


    @Override
    public void onClick(View v) {
        if (headView.mCustomerClickListener != null) {
            headView.mCustomerClickListener.onCustomerClick(headView.mAdData);
        } else {
            headView.handlerClick(false);
        }
    }

}
