/*
 * Selects the 540 resolution option after calling clearResolutionSelection, and records quality 2
 * on the activity.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 选择分辨率回调
 */
class PersonalVerifyThirdTabListener implements View.OnClickListener {
    
    final LivePushPersonalVerifyActivity activity;

    PersonalVerifyThirdTabListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.clearResolutionSelection();
        activity.resolution540.setSelected(true);
        activity.quality = 2;
    }
}
