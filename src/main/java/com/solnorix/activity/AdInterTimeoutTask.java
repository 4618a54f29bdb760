/*
 * Runs when the AdInterActivity countdown ends and finishes the activity, unless a web view touch
 * has already set isClosing.
 */
package com.solnorix.activity;

/**
 * 倒计时
 */
class AdInterTimeoutTask implements Runnable {
    
    final AdInterActivity activity;

    AdInterTimeoutTask(AdInterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (!activity.isClosing) {
            activity.finishActivity();
        }
    }
}
