/*
 * Runnable that first dismisses the dialog held by VivaApplication.config and then starts the
 * login screen's exit animation.
 */
package viva.reader.mine.activity;

import viva.reader.app.VivaApplication;

class DismissDialogRefreshTask implements  Runnable {
    final UserLoginActivityNew activity;

    DismissDialogRefreshTask(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void run() {
        VivaApplication.config.dismissDialogP();
        this.activity.runExitAnimation();
    }
}
