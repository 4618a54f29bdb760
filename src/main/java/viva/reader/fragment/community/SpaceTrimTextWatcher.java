/*
 * Removes one space after each edit of the nickname input. onTextChanged records where the change
 * started, and afterTextChanged deletes a space at that index, or at the last index when the
 * change started at or after the last character.
 */
package viva.reader.fragment.community;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 阻止编辑框输入空格
 */
class SpaceTrimTextWatcher implements TextWatcher {
    final NicknameEditClickListener owner;

    private int cursorPosition;

    SpaceTrimTextWatcher(NicknameEditClickListener owner) {
        this.owner = owner;
        cursorPosition = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        cursorPosition = start;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            // Example: typing a space after "ab" gives start 2 and length 3, and 2 is not below 2,
            // so the last character is checked and the space is removed.
            if (cursorPosition < s.length() - 1) {
                if (s.charAt(cursorPosition) == ' ')
                    s.delete(cursorPosition, cursorPosition + 1);
            } else {
                int position = s.length() - 1;
                if (s.charAt(position) == ' ')
                    s.delete(position, position + 1);
            }
        }
    }
}
