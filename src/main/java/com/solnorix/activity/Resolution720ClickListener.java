/*
 * Selects the 720P item. It clears all five items first so only this one stays selected, then sets
 * quality to 3, the highest value shown.
 */
package com.solnorix.activity;

import android.view.View;

class Resolution720ClickListener implements View.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    Resolution720ClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.clearResolutionSelection();
        activity.resolution720.setSelected(true);
        activity.quality = 3;
    }
}
