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
        // Skip goes through the activity's static skip helper.
        AdInterActivity.skip(activity);
    }
}
