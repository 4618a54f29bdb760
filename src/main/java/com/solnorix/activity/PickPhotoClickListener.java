/*
 * Click handler for uploading a cover. It calls selectPhoto, whose gallery result comes back to
 * onActivityResult as request code 0.
 */
package com.solnorix.activity;

import android.view.View;

class PickPhotoClickListener implements View.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    PickPhotoClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.selectPhoto();
    }
}
