package viva.reader.fragment.community;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

/**
 * On delete key-down, when the character before the cursor is U+2005, removes the whole mention
 * and its contact entry. Returns false, so the event is never consumed.
 */
class MentionDeleteKeyListener3 implements View.OnKeyListener {
    final CommunityCommentFragement fragment;

    MentionDeleteKeyListener3(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // ignoreTextChange stays true from key-down until the next non-down action for
                    // the delete key.
                    fragment.ignoreTextChange = true;
                    int cur = fragment.commentEditText.getSelectionStart();
                    String text = fragment.commentEditText.getText().toString();
                    // At cursor 0 there is nothing before it to check.
                    if(cur>0) {
                        String tempStr = text.substring(cur - 1, cur);
                        // a mention ends with a four-per-em space; deleting it removes the whole mention
                        if ("\u2005".equals(tempStr)) {
                            List<ContactsInfo> contactsInfos = fragment.getContacts(fragment.commentType);
                            if (contactsInfos == null) {
                                // This break leaves the switch, so the log line is skipped.
                                break;
                            }
                            for (ContactsInfo c : contactsInfos) {
                                String nickName = c.getNickName();
                                // lastIndexOf finds the occurrence that could end at the cursor. end
                                // covers the name plus the terminator; for example, a name at 3 with
                                // length 4 gives end 8. A mention matches only when the name is
                                // found and end equals the cursor.
                                int st = text.lastIndexOf(nickName, cur - 1 - nickName.length());
                                int end = st + c.getNickName().length() + 1;
                                if (st >= 0 && end == cur) {
                                    // The break right after remove stops the loop before it steps
                                    // over the changed list.
                                    contactsInfos.remove(c);
                                    fragment.commentEditText.getText().delete(st, end);
                                    break;
                                }
                            }
                        }
                    }

                    Log.d("onKey", fragment.commentEditText
                            .getText());
                } else {
                    fragment.ignoreTextChange = false;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
