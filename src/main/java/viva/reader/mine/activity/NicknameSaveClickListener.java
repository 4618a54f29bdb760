/*
 * Save button of the nickname dialog. Empty input shows the empty-nickname toast and keeps the
 * dialog open. Otherwise the dialog is closed and cleared, and the text is passed to
 * changeNickname.
 */
package viva.reader.mine.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class NicknameSaveClickListener implements View.OnClickListener {
    final NicknameEditClickListener listener;

    NicknameSaveClickListener(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        String name = this.listener.activity.nicknameInput.getText().toString();
        if (name == null || name.length() <= 0) {
            ToastUtils.instance().showTextToast(this.listener.activity.getResources().getString(R.string.me_nickname_empty));
            return;
        }
        // The dialog is closed before changeNickname runs, so nothing in that call can leave it on
        // screen.
        if (this.listener.activity.spareDialog != null) {
            this.listener.activity.spareDialog.dismiss();
            this.listener.activity.spareDialog = null;
        }
        this.listener.activity.changeNickname(name);
    }
}
