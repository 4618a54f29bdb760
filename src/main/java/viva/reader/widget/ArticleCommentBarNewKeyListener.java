/*
 * Backspace handler for ArticleCommentBarNew that removes a contact nickname and its following
 * U+2005 separator together. It searches the contact list for articleGrade and drops the matched
 * contact. suppressTextChange is raised on key down and cleared on key up.
 */
package viva.reader.widget;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;

class ArticleCommentBarNewKeyListener implements View.OnKeyListener {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewKeyListener(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				bar.suppressTextChange = true;
				int selectionEnd = bar.commentEditText.getSelectionStart();
				String contact = bar.commentEditText.getText().toString();
				// 查找光标前的一个字符，如果标记中则遍历联系人
				if (selectionEnd > 0
						&& "\u2005"
								.equals(contact.substring(selectionEnd - 1,
										selectionEnd))) {
					List<ContactsInfo> contactList = bar
							.getContactList(bar.articleGrade);
					if (contactList != null) {
						for (ContactsInfo info : contactList) {
							// For nickname "Bo" (2 chars) and cursor 7, the search starts at
							// 7-1-2=4. A hit at 4 gives end 4+2+1=7, which matches the cursor, so
							// 4 to 7 is deleted.
							int start = contact.lastIndexOf(info.getNickName(),
									selectionEnd - 1 - info.getNickName().length());
							int end = start + info.getNickName().length() + 1;
							if (start >= 0 && end == selectionEnd) {
								contactList.remove(info);
								bar.commentEditText.getText().delete(start, end);
								break;
							}
						}
					}
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// 删除键抬起后取消删除按键标识
				bar.suppressTextChange = false;
			}
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
}
