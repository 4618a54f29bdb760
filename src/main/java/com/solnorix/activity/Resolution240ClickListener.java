/*
 * Selects the 240P item. It clears all five items first so only this one stays selected, then sets
 * quality to 1.
 */
package com.solnorix.activity;

import android.view.View;

class Resolution240ClickListener implements View.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    Resolution240ClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.clearResolutionSelection();
        activity.resolution240.setSelected(true);
        activity.quality = 1;
    }
}
