/*
 * Hides MagazineActivity's overlayView with GONE; the overlay must already be set when this runs.
 */
package viva.reader.home;

import android.view.View;

class MagazineHideViewRunnable implements Runnable {
    final MagazineActivity activity;

    MagazineHideViewRunnable(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayView.setVisibility(View.GONE);
    }
}
