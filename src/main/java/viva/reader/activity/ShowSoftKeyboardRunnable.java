/*
 * Brings up the soft keyboard for the nickname input. It toggles soft input through the
 * InputMethodManager of the input's context and also requests input for the input's window token.
 * It reads nicknameEdit, so it must run after the dialog has set that field.
 */
package viva.reader.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftKeyboardRunnable implements Runnable {

	final ShowNicknameDialogListener owner;

	ShowSoftKeyboardRunnable(ShowNicknameDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		InputMethodManager m = (InputMethodManager) owner.activity.nicknameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		m.showSoftInputFromInputMethod(owner.activity.nicknameEdit.getWindowToken(), 0);
	}

}
