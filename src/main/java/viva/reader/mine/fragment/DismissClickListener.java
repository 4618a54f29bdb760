/*
 * Click handler that closes PhoneVerifyDialog and then, if one is set, calls its action callback,
 * so the callback runs after dismiss.
 */
package viva.reader.mine.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PhoneVerifyDialog dialog;

    DismissClickListener(PhoneVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.actionCallback != null) {
            dialog.actionCallback.onAction();
        }
    }
}
