/*
 * Countdown for the get-code button: each tick disables the button and shows the remaining whole
 * seconds, and the finish re-enables it and restores the get-code label.
 */
package viva.reader.mine.activity;

import android.os.CountDownTimer;

import viva.reader.R;

class MarkCountDownTimer extends CountDownTimer {

    private final UserLoginActivityNew activity;

    MarkCountDownTimer(UserLoginActivityNew activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        activity.getCodeButton.setEnabled(false);
        // Integer division truncates, so 59 999 ms remaining shows "59s".
        activity.getCodeTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton.setEnabled(true);
        activity.getCodeTextView.setText(activity.getString(R.string.get_phone_mark));
    }
}
