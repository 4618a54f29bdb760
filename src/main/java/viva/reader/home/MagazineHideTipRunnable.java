/*
 * Sets MagazineActivity's overlayView to GONE, so the overlay takes no layout space until it is
 * shown again.
 */
package viva.reader.home;

import android.view.View;

class MagazineHideTipRunnable implements Runnable {
    final MagazineActivity activity;

    MagazineHideTipRunnable(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayView.setVisibility(View.GONE);
    }
}
