/*
 * Resend click handler that asks PhoneVerifyDialog for a new code for the stored dialog.phone, but
 * only when the dialog has a code input view.
 */
package viva.reader.mine.fragment;

import android.view.View;

class ResendCodeClickListener implements View.OnClickListener {
    final PhoneVerifyDialog dialog;

    ResendCodeClickListener(PhoneVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.verifyCodeInput != null) {
            dialog.getVerifyCode(dialog.phone);
        }
    }
}
