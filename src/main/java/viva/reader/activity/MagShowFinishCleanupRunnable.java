/*
 * Closes the creation screens: it finishes the photo and create activities through their static
 * instances, then the check activity when config.isFromMaszineShow is false and an instance
 * exists, then this activity last.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;

class MagShowFinishCleanupRunnable implements Runnable {
    final MagShowFinishActivity activity;
    MagShowFinishCleanupRunnable(MagShowFinishActivity magShowFinishActivity) {
        this.activity = magShowFinishActivity;
    }

    public void run() {
        MagshowPhotoActivity.instance.finish();
        MagShowCreateActivity.instance.finish();

        if (!VivaApplication.config.isFromMaszineShow
                && MagshowCheckActivity.instance != null) {
            MagshowCheckActivity.instance.finish();
        }

        this.activity.finish();
    }
}
