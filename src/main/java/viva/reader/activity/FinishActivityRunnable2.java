/*
 * Runs after an authorize task. It dismisses the shared progress dialog and then finishes the
 * settings activity, but only when AppUtil.back on its fragment manager returns true.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;
import viva.reader.util.AppUtil;

class FinishActivityRunnable2 implements Runnable {
    final PersonalSettingsActivity.AuthorizeTask task;

    FinishActivityRunnable2(PersonalSettingsActivity.AuthorizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        VivaApplication.config.dismissDialogP();
        if (AppUtil.back(task.activity.getSupportFragmentManager())) {
            task.activity.finish();
        }
    }
}
