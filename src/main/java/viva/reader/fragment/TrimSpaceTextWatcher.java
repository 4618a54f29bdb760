package viva.reader.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps spaces out of the tag-name input and enables the confirm TextView, turning it a fixed
 * color, once any text is present. onTextChanged records where the edit started, and
 * afterTextChanged uses that position to delete a space just typed there or at the end.
 */
class TrimSpaceTextWatcher implements TextWatcher {
    /**
     * Start index of the most recent change, set in onTextChanged and read in afterTextChanged.
     */
    private int changeStart;
    final NewInterestFragment_mag fragment;
    final TextView textView;

    TrimSpaceTextWatcher(NewInterestFragment_mag fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
        this.changeStart = 0;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.changeStart = start;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            this.textView.setEnabled(true);
            this.textView.setTextColor(Color.parseColor("#f03737"));
            // Example: typing a space at index 1 of "ab" gives "a b" with start 1. Since 1 < 2 and
            // char 1 is a space, it is deleted.
            if (this.changeStart < s.length() - 1) {
                if (s.charAt(this.changeStart) == ' ') {
                    s.delete(this.changeStart, this.changeStart + 1);
                }
            } else if (s.charAt(s.length() - 1) == ' ') {
                // Deleting from the Editable makes the platform call this watcher again; the text
                // is then shorter, so the next pass stops once no space remains at the checked
                // spot.
                s.delete(s.length() - 1, s.length());
            }
        }
    }
}
