/*
 * Reapplies the full-screen landscape player layout, but only if the activity is already marked as
 * full screen. It hides the top bar, applies the same 1029 system UI flags as ScreenOnListener,
 * forces landscape and stretches the player layout to fill its parent.
 */
package viva.reader.liveroom;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

class RestoreFullscreenRunnable implements Runnable {
    final LiveDetailActivity activity;

    RestoreFullscreenRunnable(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    @Override
    public void run() {
        if (this.activity.isFullScreen) {
            this.activity.topBar.setVisibility(View.GONE);
            this.activity.isFullScreen = true;
            this.activity.window.getDecorView().setSystemUiVisibility(1029);
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The cast requires playerLayout's parent to be a RelativeLayout; with any other
            // parent it throws ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.activity.playerLayout.getLayoutParams();
            // Zero margins keep the video flush with the parent.
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            lp.leftMargin = 0;
            this.activity.playerLayout.setLayoutParams(lp);
        }
    }
}
