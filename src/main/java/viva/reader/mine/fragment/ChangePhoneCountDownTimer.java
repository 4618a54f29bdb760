/*
 * Countdown that drives ChangePhoneFragment's get-code label while a new request is blocked. Each
 * tick shows the whole seconds left, dimmed. On finish it clears the fragment's counting flag,
 * hides the sent hint, re-enables the button and restores the label text, color and opacity.
 */
package viva.reader.mine.fragment;

import android.os.CountDownTimer;

import viva.reader.R;

class ChangePhoneCountDownTimer extends CountDownTimer {
    final ChangePhoneFragment fragment;

    ChangePhoneCountDownTimer(ChangePhoneFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, so 59400 ms left shows as 59S.
        fragment.getCodeText.setText(millisUntilFinished / 1000 + "S");
        fragment.getCodeText.setTextColor(fragment.getResources().getColor(R.color.color_000000));
        fragment.getCodeText.setAlpha(0.5f);
    }

    @Override
    public void onFinish() {
        fragment.counting = false;
        fragment.showSentHint(false);
        fragment.getCodeButton.setEnabled(true);
        fragment.getCodeText.setText(fragment.getResources().getString(R.string.get_phone_mark));
        fragment.getCodeText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_caba5f));
        fragment.getCodeText.setAlpha(1.0f);
    }
}
