/*
 * Clear icon inside the nickname dialog: empties the input field and leaves the dialog open.
 */
package viva.reader.activity;

import android.view.View;

class ClearNicknameListener implements View.OnClickListener {

	final ShowNicknameDialogListener owner;

	ClearNicknameListener(ShowNicknameDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.nicknameEdit.setText("");
	}
}
