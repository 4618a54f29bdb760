/*
 * Keeps spaces out of typed nickname text by deleting at most one per edit, using the start offset
 * saved in onTextChanged.
 */
package viva.reader.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;

/* Strips a space typed into the nickname at the last changed position. */
class NicknameTextWatcher implements TextWatcher {
    /**
     * Start offset of the latest edit, written by onTextChanged and read in afterTextChanged.
     */
    private int lastChangeStart;
    final NicknameEditClickListener listener;

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.lastChangeStart = start;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    NicknameTextWatcher(NicknameEditClickListener listener) {
        this.listener = listener;
        this.lastChangeStart = 0;
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            int len;
            // An edit before the last character checks that offset; any other edit checks the last
            // character. For example, typing a space after "ab" gives start 2 and length 3, so
            // index 2 is removed.
            if (this.lastChangeStart < s.length() - 1) {
                if (s.charAt(this.lastChangeStart) == ' ') {
                    s.delete(this.lastChangeStart, this.lastChangeStart + 1);
                    return;
                }
                return;
            }
            len = s.length() - 1;
            if (s.charAt(len) == ' ') {
                s.delete(len, len + 1);
            }
        }
    }
}
