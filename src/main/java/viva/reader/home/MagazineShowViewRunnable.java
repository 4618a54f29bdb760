/*
 * Makes MagazineActivity's overlayView visible again after the hide runnables have set it to GONE.
 */
package viva.reader.home;

import android.view.View;

class MagazineShowViewRunnable implements Runnable {
    final MagazineActivity activity;

    MagazineShowViewRunnable(MagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.overlayView.setVisibility(View.VISIBLE);
    }
}
