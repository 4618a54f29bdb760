/*
 * Watches the delete key in the comment box so that a mention is erased as one unit. On key down
 * it sets deleting. When the character before the cursor is U+2005, it also removes the matching
 * nickname and its terminator from the text and from the list returned by getNameFromFormatString.
 * On key up it clears deleting.
 */
package viva.reader.fragment.community;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

class CommentInputKeyListener implements View.OnKeyListener {
    final CommunityFriendsFragement fragment;

    CommentInputKeyListener(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only KEYCODE_DEL is handled. Every other key falls through to the final return.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    fragment.deleting = true;
                    int pos = fragment.commentEditText.getSelectionStart();
                    String check = fragment.commentEditText.getText().toString();
                    // A mention ends with U+2005; deleting it removes the whole mention
                    if (pos > 0 &&
                            "\u2005".equals(check.substring(pos - 1, pos))) {
                        List<ContactsInfo> list = fragment.getNameFromFormatString(fragment.fromType);
                        // A null list means no mentions are tracked, so the key is left to the
                        // default delete.
                        if (list == null) {
                            return false;
                        }
                        for (ContactsInfo c : list) {
                            // The occurrence that could end at the cursor is checked, and end
                            // includes the trailing U+2005. For example, "Ann" at index 4 gives
                            // end 8, which matches a cursor at 8.
                            int start = check.lastIndexOf(c.getNickName(),
                                    pos - 1 - c.getNickName().length());
                            int end = start + c.getNickName().length() + 1;
                            if (start >= 0 && end == pos) {
                                // The loop stops right after removing, so the for-each iterator is
                                // never advanced over the modified list.
                                list.remove(c);
                                fragment.commentEditText.getText().delete(start, end);
                                break;
                            }
                        }

                    }
                    Log.d("onKey",fragment.commentEditText.getText());
                } else {
                    fragment.deleting = false;
                }
                break;
        }
        // Returning false leaves the key event unconsumed, so the view's own key handling still
        // runs.
        return false;
    }
}
