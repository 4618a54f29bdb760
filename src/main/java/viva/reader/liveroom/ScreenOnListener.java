/*
 * Listens for screen state changes and acts only when the screen turns on, repeating the
 * full-screen restore steps of RestoreFullscreenRunnable; screen-off and user-present events are
 * ignored.
 */
package viva.reader.liveroom;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import viva.reader.receiver.ScreenListener;

class ScreenOnListener implements ScreenListener.ScreenStateListener {
    final LiveDetailActivity activity;

    ScreenOnListener(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    // Restores the full-screen landscape player layout when the screen turns back on
    @Override
    public void onScreenOn() {
        // The restore depends on isFullScreen alone, so nothing happens if the player was not in
        // full screen when the screen turned on.
        if (this.activity.isFullScreen) {
            // 1029 is LAYOUT_FULLSCREEN | FULLSCREEN | LOW_PROFILE (1024 + 4 + 1).
            this.activity.topBar.setVisibility(View.GONE);
            this.activity.isFullScreen = true;
            this.activity.window.getDecorView().setSystemUiVisibility(1029);
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // As in RestoreFullscreenRunnable, the cast requires playerLayout's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.activity.playerLayout.getLayoutParams();
            // The video fills the parent with no margins.
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
            lp.leftMargin = 0;
            this.activity.playerLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onUserPresent() {
    }
}
