/*
 * Save button of the nickname dialog. An empty field shows a toast and keeps the dialog open;
 * otherwise the dialog is dismissed and its reference cleared before updateNickname sends the
 * name.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class SaveNicknameListener implements View.OnClickListener {

	final ShowNicknameDialogListener owner;

	SaveNicknameListener(ShowNicknameDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String name = owner.activity.nicknameEdit.getText().toString();
		if (name == null || name.length() <= 0) {
			ToastUtils.instance().showTextToast(owner.activity.getResources().getString(R.string.me_nickname_empty));
			return;
		}
		if (owner.activity.nicknameDialog != null) {
			owner.activity.nicknameDialog.dismiss();
			owner.activity.nicknameDialog = null;
		}
		/* 点击保存后，联网操作 */
		owner.activity.updateNickname(name);
	}
}
