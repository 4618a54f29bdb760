/*
 * Background tap handler: it dismisses and forgets the activity's menu popup when one exists, then
 * always asks the activity to hide its menu panel.
 */
package viva.reader.fragment.community;

import android.view.View;

//点击背景关闭其他面板
 class ClosePopupClickListener implements View.OnClickListener {
    ClosePopupClickListener(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void onClick(View v) {
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
        activity.hideMenuPanel();
    }
}
