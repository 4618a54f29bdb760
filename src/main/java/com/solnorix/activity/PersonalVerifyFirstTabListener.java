/*
 * Selects the 240 resolution option after calling clearResolutionSelection, and records quality 1
 * on the activity.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 选择分辨率回调
 */
class PersonalVerifyFirstTabListener implements View.OnClickListener {
    
    final LivePushPersonalVerifyActivity activity;

    PersonalVerifyFirstTabListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.clearResolutionSelection();
        activity.resolution240.setSelected(true);
        activity.quality = 1;
    }
}
