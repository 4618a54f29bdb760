/*
 * Mirror of LandscapeSelectClickListener. It clears the landscape flag, so false is passed to
 * LivePushActivity.forward, and gives the portrait icon and text the #cbab5f highlight while
 * landscape turns grey #999999.
 */
package com.solnorix.activity;

import android.graphics.Color;
import android.view.View;

import com.solnorix.utils.Utils;

class PortraitSelectClickListener implements View.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    PortraitSelectClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.landscape = false;
        activity.landscapeIcon.setImageResource(Utils.getDrawableId(activity, "player_landscape_normal"));
        activity.portraitIcon.setImageResource(Utils.getDrawableId(activity, "player_portrait_selected"));
        activity.landscapeText.setTextColor(Color.parseColor("#999999"));
        activity.portraitText.setTextColor(Color.parseColor("#cbab5f"));
    }
}
