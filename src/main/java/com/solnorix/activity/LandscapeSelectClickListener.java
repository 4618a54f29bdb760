/*
 * Makes landscape the chosen orientation. It sets the activity's landscape flag, which
 * handleUploadResult later passes to LivePushActivity.forward. It also swaps the icons and text
 * colours so landscape shows #cbab5f and portrait shows grey #999999.
 */
package com.solnorix.activity;

import android.graphics.Color;
import android.view.View;

import com.solnorix.utils.Utils;

class LandscapeSelectClickListener implements View.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    LandscapeSelectClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.landscape = true;
        activity.landscapeIcon.setImageResource(Utils.getDrawableId(activity, "player_landscape_selected"));
        activity.portraitIcon.setImageResource(Utils.getDrawableId(activity, "player_portrait_normal"));
        activity.landscapeText.setTextColor(Color.parseColor("#cbab5f"));
        activity.portraitText.setTextColor(Color.parseColor("#999999"));
    }
}
