/*
 * Cancel button of the nickname dialog: dismisses the open dialog and clears the activity's
 * reference, without calling updateNickname.
 */
package viva.reader.activity;

import android.view.View;

class CancelNicknameDialogListener implements View.OnClickListener {
	
	final ShowNicknameDialogListener owner;

	CancelNicknameDialogListener(ShowNicknameDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.nicknameDialog != null) {
			owner.activity.nicknameDialog.dismiss();
			owner.activity.nicknameDialog = null;
		}
	}

}
