package viva.reader.liveroom;

import android.widget.RelativeLayout;

import viva.reader.receiver.ScreenListener;

/**
 * Screen state listener for the live page; only screen-on does anything.
 */
class ScreenOnListener implements ScreenListener.ScreenStateListener {
    final LiveDetailActivity activity;

    ScreenOnListener(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    // Restores the full-screen landscape player layout when the screen turns back on
    @Override
    public void onScreenOn() {
        if (this.activity.isFullScreen) {
            // 8 is View.GONE; 1029 is LAYOUT_FULLSCREEN | FULLSCREEN | LOW_PROFILE (1024 + 4 + 1);
            // orientation 0 is landscape.
            this.activity.topBar.setVisibility(8);
            this.activity.isFullScreen = true;
            this.activity.window.getDecorView().setSystemUiVisibility(1029);
            this.activity.setRequestedOrientation(0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.activity.playerLayout.getLayoutParams();
            // -1 is MATCH_PARENT, so the video fills the parent with no margins.
            lp.width = -1;
            lp.height = -1;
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
