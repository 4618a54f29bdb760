/*
 * Cancel button of the nickname dialog: it dismisses the dialog and clears the activity's
 * reference, does nothing if the dialog is already gone, and sends nothing.
 */
package viva.reader.fragment.community;

import android.view.View;

/**
 * 取消昵称编辑
 */
 class CancelNicknameClickListener implements View.OnClickListener {
    CancelNicknameClickListener(NicknameEditClickListener owner) {
        this.owner = owner;
    }
    final NicknameEditClickListener owner;
    @Override
    public void onClick(View v) {
        if (owner.activity.nicknameDialog != null) {
            owner.activity.nicknameDialog.dismiss();
            owner.activity.nicknameDialog = null;
        }
    }
}
