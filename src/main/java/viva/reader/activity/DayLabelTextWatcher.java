/*
 * Limits the content field to three lines by removing one character whenever an edit pushes it
 * past that limit.
 */
package viva.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DayLabelTextWatcher implements TextWatcher {
    final DayLabelActivity activity;

    DayLabelTextWatcher(DayLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.contentEdit.getLineCount() > 3) {
            String stringContainSelection = s.toString();
            String replacement = "";
            int selectPosition = activity.contentEdit.getSelectionStart();
            // With a bare cursor inside the text, the character just before it is removed, so
            // "abcd" with the cursor at 2 becomes "acd". Otherwise the last character goes.
            if (selectPosition == activity.contentEdit.getSelectionEnd() && selectPosition < stringContainSelection.length() && selectPosition >= 1) {
                replacement = stringContainSelection.substring(0, selectPosition - 1) + stringContainSelection.substring(selectPosition);
            } else {
                replacement = stringContainSelection.substring(0, s.length() - 1);
            }
            // setText runs this watcher again on the new text. The cursor is then moved to the
            // end, wherever the removal happened.
            activity.contentEdit.setText(replacement);
            activity.contentEdit.setSelection(activity.contentEdit.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
