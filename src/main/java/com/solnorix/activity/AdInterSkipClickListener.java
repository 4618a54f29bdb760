package com.solnorix.activity;

import android.view.View;

/**
 * 跳过广告
 */
class AdInterSkipClickListener implements View.OnClickListener {
    
    final AdInterActivity activity;

    AdInterSkipClickListener(AdInterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A tap on the image opens the ad's detail.
        activity.startAdDetail();
    }
}
