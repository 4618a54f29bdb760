/*
 * Keeps spaces out of the nickname field. It records where each edit started and, after the edit,
 * deletes a space at that index, or at the last character when the edit reached the end.
 */
package viva.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameSpaceTrimWatcher implements TextWatcher {

	NicknameSpaceTrimWatcher(ShowNicknameDialogListener listener) {
		this.lastChangeStart = 0;
		this.owner = listener;
	}

	final ShowNicknameDialogListener owner;

	private int lastChangeStart;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastChangeStart = start;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: typing a space after "ab" gives start 2 and length 3; 2 is not below 2, so the
		// last character is checked and removed.
		if (s.length() > 0) {
			// 输入框无法添加空格
			if (lastChangeStart < s.length() - 1) {

				if (s.charAt(lastChangeStart) == ' ') {
					s.delete(lastChangeStart, lastChangeStart + 1);
				}
			} else {
				int endpoint = s.length() - 1;
				if (s.charAt(endpoint) == ' ') {
					s.delete(endpoint, endpoint + 1);
				}
			}
		}
	}
}
