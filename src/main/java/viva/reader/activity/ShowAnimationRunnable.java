/*
 * Starts a magazine page's animation by calling showAnimation on the fragment it holds.
 */
package viva.reader.activity;

import android.support.v4.app.Fragment;

import viva.reader.magazine.VPlayerPageFragment;

class ShowAnimationRunnable implements Runnable {
    final VPlayerActivity activity;
    /**
     * This must be a VPlayerPageFragment, or run throws ClassCastException.
     */
    final Fragment fragment;

    ShowAnimationRunnable(VPlayerActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((VPlayerPageFragment) this.fragment).showAnimation();
    }
}
