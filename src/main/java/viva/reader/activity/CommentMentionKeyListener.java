package viva.reader.activity;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

/**
 * Key listener for @ mention operations in comment input field.
 */
class CommentMentionKeyListener implements View.OnKeyListener {
    final CommentActivity activity;

    CommentMentionKeyListener(CommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false in every case, so the key event is never consumed and the EditText still
     * receives it after this runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: {
                // ignoreTextChange is raised on key down and lowered on any other DEL action, such
                // as key up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.ignoreTextChange = true;
                    int curPosition = activity.inputEdit.getSelectionStart();
                    String inputContent = activity.inputEdit.getText().toString();
                    // A mention ends with U+2005; deleting that char removes the whole mention
                    if (curPosition > 0 && "\u2005".equals(inputContent.substring(curPosition - 1, curPosition))) {
                        List<ContactsInfo> contacts = activity.getContactsForMode(activity.inputMode);
                        if (contacts == null) {
                            break;
                        }
                        for (ContactsInfo contact : contacts) {
                            // The occurrence that could end at the cursor is checked. The span
                            // covers the nickname plus its trailing U+2005: "ab" at index 3 gives
                            // end 6, matching a cursor at 6.
                            int positionStart = inputContent.lastIndexOf(contact.getNickName(),
                                    curPosition - 1 - contact.getNickName().length());
                            int positionEnd = positionStart + contact.getNickName().length() + 1;
                            if (positionStart >= 0 && positionEnd == curPosition) {
                                // Removing inside the for-each works only because the loop exits
                                // right after; iterating on would throw
                                // ConcurrentModificationException.
                                contacts.remove(contact);
                                activity.inputEdit.getText().delete(positionStart, positionEnd);
                                break;
                            }
                        }
                    }
                    Log.d("ArticleCommentBar——onKey", activity.inputEdit.getText());
                } else {
                    activity.ignoreTextChange = false;
                }
                break;
            }
        }
        return false;
    }
}
