/*
 * Switches the status bar text color through SystemBarTintManager, passing true, only when the
 * activity has a tint manager; otherwise it does nothing.
 */
package viva.reader.fragment.community;

import viva.reader.util.SystemBarTintManager;

 class StatusBarTintRunnable implements Runnable {
    StatusBarTintRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        if (activity.tintManager != null) {
            SystemBarTintManager.changeStatusBarTextColor(activity, true);
        }
    }
}
