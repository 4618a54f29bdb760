/*
 * Closes the ad screen when the ad view reports a jump, first removing the activity's pending
 * finish callback from the shared handler.
 */
package viva.reader.activity;

import com.solnorix.view.AdOpenView;

class AdJumpListener implements AdOpenView.OnJumpListener {

    final AdHotDataListener host;

    AdJumpListener(AdHotDataListener host) {
        this.host = host;
    }

    @Override
    public void onJump() {
        AdHotActivity.handler.removeCallbacks(host.activity.finishRunnable);
        host.activity.finish();
    }
}
