/*
 * Opens the background picker: on click it closes the activity's menu popup if one is showing,
 * then replaces the community frame with a RecommendThemeFragement seeded with the user's current
 * background URL.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.R;
import viva.reader.util.AppUtil;

//设置背景入口
 class BgPickClickListener implements View.OnClickListener {
    BgPickClickListener(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void onClick(View v) {
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            // Clearing the field marks the popup as gone, so later null checks skip it.
            activity.menuPopup = null;
        }
        RecommendThemeFragement fragment = new RecommendThemeFragement();
        Bundle bundle = new Bundle();
        // The picker receives the current background URL under the bg_url key.
        bundle.putString("bg_url", activity.userInfo.mBgUrl);
        fragment.setArguments(bundle);
        AppUtil.replaceFrament_NoAnimation(R.id.community_framelayout, activity.getSupportFragmentManager(), fragment, true);
    }
}
