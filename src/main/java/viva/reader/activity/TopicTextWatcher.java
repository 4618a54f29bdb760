/*
 * Keeps newlines out of a topic field and toggles the commit button when a topicBean is present.
 * onTextChanged records where each edit began, and afterTextChanged removes a newline found there
 * or at the end.
 */
package viva.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

class TopicTextWatcher implements TextWatcher {
    final CreateTopicActivity activity;
    private int changeStart;

    TopicTextWatcher(CreateTopicActivity activity) {
        this.activity = activity;
        changeStart = 0;
    }

    @Override
    public void afterTextChanged(Editable et) {
        if (et.length() > 0) {
            // An edit that starts before the last character checks the character at changeStart,
            // so pressing Enter at index 2 of "abcd" removes it again. Otherwise the last
            // character is checked.
            if (changeStart < et.length() - 1) {
                if (et.charAt(changeStart) == '\n') {
                    et.delete(changeStart, changeStart + 1);
                }
            } else {
                int position = et.length() - 1;
                if (et.charAt(position) == '\n') {
                    et.delete(position, position + 1);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        if (activity.topicBean != null) {
            // count is the number of characters inserted, so a pure deletion disables the commit
            // button and any insertion enables it.
            if (count == 0) {
                activity.commitText.setEnabled(false);
                activity.commitText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            } else {
                activity.commitText.setEnabled(true);
                activity.commitText.setTextColor(activity.getResources().getColor(R.color.color_666666));
            }
        }
    }
}
