/*
 * Hides the make activity's tip view with GONE, so it also stops taking layout space.
 */
package viva.reader.activity;

import android.view.View;

class HideViewRunnable implements Runnable {

    final MagshowMakeActivity activity;

    HideViewRunnable(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipView.setVisibility(View.GONE);
    }
}
