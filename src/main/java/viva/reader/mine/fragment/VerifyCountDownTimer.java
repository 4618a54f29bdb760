/*
 * Countdown that drives PhoneVerifyDialog's get-code label. Each tick shows the whole seconds left
 * in dimmed color_000000. On finish it clears counting, re-enables the code button and restores
 * the label text, the color_caba5f color and full opacity.
 */
package viva.reader.mine.fragment;

import android.os.CountDownTimer;

import viva.reader.R;

class VerifyCountDownTimer extends CountDownTimer {
    final PhoneVerifyDialog dialog;

    VerifyCountDownTimer(PhoneVerifyDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 1999 ms left shows as 1S.
        dialog.getCodeText.setText((millisUntilFinished / 1000) + "S");
        dialog.getCodeText.setTextColor(dialog.getResources().getColor(R.color.color_000000));
        dialog.getCodeText.setAlpha(0.5f);
    }

    @Override
    public void onFinish() {
        dialog.counting = false;
        dialog.getCodeLayoutButton.setEnabled(true);
        dialog.getCodeText.setText(dialog.getResources().getString(R.string.get_phone_mark));
        dialog.getCodeText.setTextColor(dialog.getActivity().getResources().getColor(R.color.color_caba5f));
        dialog.getCodeText.setAlpha(1.0f);
    }
}
