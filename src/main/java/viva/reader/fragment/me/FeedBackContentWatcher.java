/*
 * Guards the feedback content field and tracks its length. Before each change it saves the text
 * and cursor. When exactly two characters arrive at once and one fails the fragment's filter
 * pattern, it rolls the field back to the saved text. It also toggles the submit button's selected
 * state and updates a running counter and an "n / 200" label. The fragment's contentRestoring flag
 * marks the nested change fired by the rollback's own setText, so that change is neither
 * re-checked nor counted.
 */
package viva.reader.fragment.me;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class FeedBackContentWatcher implements TextWatcher {
    final FeedBackInputFragment fragment;

    FeedBackContentWatcher(FeedBackInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 一次输入两个字符且含有不允许的字符时，恢复为修改前的文本
        boolean skipCount = fragment.contentRestoring;
        if (!fragment.contentRestoring) {
            if (count == 2) {
                CharSequence tempCharSequence = s.subSequence(start, start+count);
                int length = tempCharSequence.length();
                for (int i = 0; i < length; i++) {
                    char singleC = tempCharSequence.charAt(i);
                    String singleString = String.valueOf(singleC);
                    Matcher m = fragment.textFilterPattern.matcher(singleString);
                    if (!m.matches()) {
                        fragment.contentRestoring = true;
                        skipCount = true;
                        // setText fires this watcher again. The flag is set first, so the nested
                        // beforeTextChanged keeps the saved draft and the nested onTextChanged
                        // just clears the flag.
                        fragment.contentEdit.setText(fragment.draftText);
                        fragment.contentEdit.setSelection(fragment.contentSelectionEnd);
                        fragment.contentEdit.invalidate();
                    }
                }
            }
        } else {
            fragment.contentRestoring = false;
        }

        if (s.length() > 0) {
            fragment.submitButton.setSelected(true);
            // The warning toast appears once the text reaches 200 characters or more.
            if(s.length() >= 200){
                ToastUtils.instance().showTextToast(fragment.getActivity() , R.string.wawo_please_del_same_content);
            }
        } else {
            fragment.submitButton.setSelected(false);
        }
        // count is the number of characters inserted. Pasting 3 characters adds 3, while a pure
        // deletion (count 0) lowers the counter by one and never below zero.
        if(count!=0 && !skipCount) {
            fragment.feedbackPage += count;
        }
        else if(!skipCount) {
            if(fragment.feedbackPage>0) {
                fragment.feedbackPage--;
            }
        }

        fragment.wordsLabel.setText(fragment.contentEdit.getText().length() + " / 200");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshots are skipped during a rollback, so draftText and contentSelectionEnd still hold
        // the text from before the rejected insert.
        if(!fragment.contentRestoring){
            fragment.contentSelectionEnd = fragment.contentEdit.getSelectionEnd();
            fragment.draftText = s.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
