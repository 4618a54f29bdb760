package viva.reader.activity;

import android.view.View;

class MagshowCheckHideProgressTask implements Runnable {
    final MagshowCheckActivity activity;
    MagshowCheckHideProgressTask(MagshowCheckActivity magshowCheckActivity) {
        this.activity = magshowCheckActivity;
    }

    /**
     * Hides the loading view with View.GONE, so it also stops taking layout space.
     */
    public void run() {
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
