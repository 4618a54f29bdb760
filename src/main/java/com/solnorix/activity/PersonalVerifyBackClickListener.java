/*
 * Back button handler on the verify screen. It finishes the activity, which discards the entered
 * title, cover and choices.
 */
package com.solnorix.activity;

import android.view.View;

class PersonalVerifyBackClickListener implements View.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    PersonalVerifyBackClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
