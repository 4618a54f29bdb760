/*
 * Makes backspace delete a whole mention at once. When the character before the cursor is the
 * mention gap, the listener looks for a stored contact whose nickname ends right there, and
 * removes both that contact and the nickname text. suppressMention is set on key down and cleared
 * on any other action of the delete key.
 */
package viva.reader.article;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

class MentionDeleteKeyListener implements View.OnKeyListener {
    final AllCommentFragement fragment;

    MentionDeleteKeyListener(AllCommentFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public boolean onKey (View v, int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // This is set on every delete key down, even when no mention is removed.
                    fragment.suppressMention = true;
                    int index = fragment.commentEdit.getSelectionStart();
                    String text = fragment.commentEdit.getText().toString();
                    // At index 0 there is no character before the cursor to test, so nothing is
                    // searched.
                    if (index > 0){
                        String gap = "\u2005";
                        // U+2005, a four-per-em space, is the character that must sit just before
                        // the cursor for a mention to be removed.
                        if (gap.equals(text.substring(index - 1, index))){
                            List<ContactsInfo> contacts = fragment.getMentions(fragment.commentMode);
                            // With no contact list for this comment mode, only the normal deletion
                            // happens.
                            if (contacts == null){
                                break;
                            }
                            for (ContactsInfo info : contacts) {
                                // The occurrence that could end at the cursor is checked. Example:
                                // nickname "Ann" at 3 gives endPos 3 + 3 + 1 = 7, which matches a
                                // cursor at 7.
                                int startPos = text.lastIndexOf(info.getNickName(),
                                        index - 1 - info.getNickName().length());
                                int endPos = startPos + info.getNickName().length() + 1;
                                if (startPos >= 0 && endPos == index){
                                    // The contact is removed inside the for-each, and the loop
                                    // breaks at once so the iterator is not used again.
                                    contacts.remove(info);
                                    // The nickname and its gap are deleted together. Because onKey
                                    // returns false, the default delete handling still runs
                                    // afterwards.
                                    fragment.commentEdit.getText().delete(startPos, endPos);
                                    break;
                                }
                            }
                        }
                    }
                    Log.d("ArticleCommentBar——onKey", fragment.commentEdit.getText());
                } else {
                    fragment.suppressMention = false;
                }
                break;
        }
        return false;
    }
}
