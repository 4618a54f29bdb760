/*
 * Cancel button of the nickname dialog: it dismisses the activity's spareDialog and nulls the
 * field, so a second click does nothing.
 */
package viva.reader.mine.activity;

import android.view.View;

class NicknameCancelClickListener implements View.OnClickListener {
    final NicknameEditClickListener listener;

    NicknameCancelClickListener(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        if (this.listener.activity.spareDialog != null) {
            this.listener.activity.spareDialog.dismiss();
            this.listener.activity.spareDialog = null;
        }
    }
}
