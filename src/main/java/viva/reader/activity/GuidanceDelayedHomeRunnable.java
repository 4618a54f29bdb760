/*
 * Delayed task that shows home only when no jump is pending and the app is not in the background;
 * otherwise it sets pendingHomeJump to true.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;

class GuidanceDelayedHomeRunnable implements Runnable {
    final GuidanceExActivity activity;
    GuidanceDelayedHomeRunnable(GuidanceExActivity guidanceExActivity) {
        this.activity = guidanceExActivity;
    }

    public void run() {
        if (this.activity.pendingHomeJump || VivaApplication.config.isBackground) {
            this.activity.pendingHomeJump = true;
        } else {
            this.activity.showHomeNoFirst();
        }
    }
}
