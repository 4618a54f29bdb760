package viva.reader.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Enables the confirm view once the tag field has text, and drops the space at the edit position.
 */
class TrimSpaceTextWatcher implements TextWatcher {
    private int changeStart;
    final NewInterestFragment_mag fragment;
    final TextView textView;

    TrimSpaceTextWatcher(NewInterestFragment_mag fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
        this.changeStart = 0;
    }

    /**
     * Records where the last change began, so afterTextChanged checks that position.
     */
    public void onTextChanged(CharSequence str, int start, int arg2, int arg3) {
        this.changeStart = start;
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public void afterTextChanged(Editable arg0) {
        if (arg0.length() > 0) {
            this.textView.setEnabled(true);
            this.textView.setTextColor(Color.parseColor("#f03737"));
            // Worked example: typing a space after "ab" gives "ab " with start 2 and length-1 also
            // 2. The else branch then removes the trailing space, leaving "ab".
            if (this.changeStart < arg0.length() - 1) {
                if (arg0.charAt(this.changeStart) == ' ') {
                    // Deleting from the Editable calls this watcher again with the shorter text.
                    arg0.delete(this.changeStart, this.changeStart + 1);
                }
            } else if (arg0.charAt(arg0.length() - 1) == ' ') {
                arg0.delete(arg0.length() - 1, arg0.length());
            }
        }
    }
}
