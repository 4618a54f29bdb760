package viva.reader.fragment.community;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

class MentionDeleteKeyListener implements View.OnKeyListener {
    MentionDeleteKeyListener(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    fragment.ignoreTextChange = true;
                    int contactIndex;
                    int selectIndex = fragment.commentEditText.getSelectionStart();
                    String editorText = fragment.commentEditText.getText().toString();
                    // selectIndex > 0 keeps substring in range; with no selection
                    // getSelectionStart gives -1, which also fails this test.
                    if (selectIndex > 0 && "\u2005".equals(editorText.substring(selectIndex - 1, selectIndex))){
                        List<ContactsInfo> list = fragment.getContacts(fragment.commentType);
                        if (list == null) {
                            // This break exits the switch, leaving ignoreTextChange set until the
                            // next non-down event.
                            break;
                        }
                        for (ContactsInfo info : list) {
                            // The search starts at cursor minus 1 minus the nickname length; if
                            // that is negative, lastIndexOf returns -1 and the contact is skipped.
                            contactIndex = editorText.lastIndexOf(info.getNickName(),
                                    selectIndex - 1 - info.getNickName().length());
                            // A match needs start + nickname length + 1 to equal the cursor, e.g.
                            // start 3, length 4, cursor 8. The occurrence that could end at the
                            // cursor is checked.
                            if (contactIndex >= 0 && (info.getNickName().length() + contactIndex + 1) == selectIndex) {
                                // The break right after this removal ends the loop before the
                                // iterator advances over the changed list.
                                list.remove(info);
                                fragment.commentEditText.getText().delete(contactIndex,contactIndex+info.getNickName().length() + 1);
                                break;
                            }
                        }
                    }
                    Log.d("onKey", fragment.commentEditText.getText());
                } else {
                    fragment.ignoreTextChange = false;
                }
            default:
                break;
        }
        // Returning false never consumes the key, so the view's own delete handling still runs.
        return false;
    }

    final CommunityHomepPageFragement fragment;
}
