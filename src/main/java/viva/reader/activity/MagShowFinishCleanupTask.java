/*
 * Finishes the photo and create screens through their static instance fields, the check screen
 * only when isFromMaszineShow is false and its instance is set, and finally the finish activity
 * itself.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;

class MagShowFinishCleanupTask implements Runnable {
    final MagShowFinishActivity activity;
    MagShowFinishCleanupTask(MagShowFinishActivity magShowFinishActivity) {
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
