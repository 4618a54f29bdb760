/*
 * Handles view clicks on the head ad. The custom click listener takes precedence and receives the
 * ad data; otherwise handlerClick(false) handles the click.
 */
package com.solnorix.view;

import android.view.View;

class HeadViewDefaultClickListener implements View.OnClickListener {
    final AdHeadView headView;

    HeadViewDefaultClickListener(AdHeadView headView) {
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
