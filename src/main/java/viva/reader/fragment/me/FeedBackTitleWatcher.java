/*
 * Guards the contact field the same way the content field is guarded. Before each change it saves
 * the text and cursor, and when two characters are inserted at once and one fails the fragment's
 * filter pattern, it writes the saved text back. contactRestoring marks the echo of that setText,
 * so the restored text is not checked again and the snapshot is not overwritten.
 */
package viva.reader.fragment.me;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;

class FeedBackTitleWatcher implements TextWatcher {
    final FeedBackInputFragment fragment;

    FeedBackTitleWatcher(FeedBackInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 一次输入两个字符且含有不允许的字符时，恢复为修改前的文本
        if (!fragment.contactRestoring) {
            if (count == 2) {
                // Only the two newly inserted characters are tested, one at a time. Typed single
                // characters are never filtered here.
                CharSequence tempCharSequence = s.subSequence(start, start + count);
                int length = tempCharSequence.length();
                for (int i = 0; i < length; i++) {
                    char singleC = tempCharSequence.charAt(i);
                    String singleString = String.valueOf(singleC);
                    Matcher m = fragment.textFilterPattern.matcher(singleString);
                    if (!m.matches()) {
                        fragment.contactRestoring = true;
                        fragment.qqEdit.setText(fragment.draftContact);
                        fragment.qqEdit.invalidate();
                    }
                }
            }
        } else {
            // This branch receives the change caused by the rollback's own setText. Clearing the
            // flag lets the next user edit be checked again.
            fragment.contactRestoring = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(!fragment.contactRestoring){
            fragment.contactSelectionEnd = fragment.qqEdit.getSelectionEnd();
            fragment.draftContact = s.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
