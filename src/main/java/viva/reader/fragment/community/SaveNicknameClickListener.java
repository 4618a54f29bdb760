/*
 * Save button of the nickname dialog. An empty input only shows the empty-nickname toast and keeps
 * the dialog open. Otherwise the dialog is dismissed and the text is sent to the server through
 * updateNickNameHttp.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/**
 * 昵称保存
 */
 class SaveNicknameClickListener implements View.OnClickListener {
    SaveNicknameClickListener(NicknameEditClickListener owner) {
        this.owner = owner;
    }
    final NicknameEditClickListener owner;
    @Override
    public void onClick(View v) {
        String nickName = owner.activity.nicknameEdit.getText().toString();
        if (nickName != null && nickName.length() > 0) {
            if (owner.activity.nicknameDialog != null) {
                owner.activity.nicknameDialog.dismiss();
                owner.activity.nicknameDialog = null;
            }
            // The dialog is already closed here, so the server's answer reaches the user as tips
            // shown on the activity.
            owner.activity.updateNickNameHttp(nickName);//将昵称更新到服务器
        } else {
            ToastUtils.instance().showTextToast(owner.activity.getResources().getString(R.string.me_nickname_empty));
        }
    }
}
