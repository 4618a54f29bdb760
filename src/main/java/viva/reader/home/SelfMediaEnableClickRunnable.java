/*
 * Makes SelfMediaActivity's enableButton clickable again, so the button accepts taps once this
 * runs.
 */
package viva.reader.home;

class SelfMediaEnableClickRunnable implements Runnable {
    final SelfMediaActivity activity;

    SelfMediaEnableClickRunnable(SelfMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enableButton.setClickable(true);
    }
}
