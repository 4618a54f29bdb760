/*
 * When the ad view reports a jump, this cancels the scheduled start task, then shows home at once.
 */
package viva.reader.activity;

import com.solnorix.view.AdOpenView;

class GuidanceAdJumpListener implements AdOpenView.OnJumpListener {
    final GuidanceAdDataListener dataListener;
    GuidanceAdJumpListener(GuidanceAdDataListener guidanceAdDataListener) {
        this.dataListener = guidanceAdDataListener;
    }

    public void onJump() {
        this.dataListener.activity.handler.removeCallbacks(this.dataListener.activity.startRunnable);
        this.dataListener.activity.showHomeNoFirst();
    }
}
