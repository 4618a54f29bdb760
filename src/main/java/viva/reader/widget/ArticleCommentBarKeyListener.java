/*
 * Backspace handler that removes a contact nickname together with the U+2005 separator after it in
 * one step, and drops that contact from the list for the current commentType. mentionPending is
 * raised on key down and cleared on key up. onKey always returns false, so the key event is never
 * consumed.
 */
package viva.reader.widget;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

class ArticleCommentBarKeyListener implements View.OnKeyListener {
	final ArticleCommentBar bar;

	ArticleCommentBarKeyListener(ArticleCommentBar openCommentBar) {
		bar = openCommentBar;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				List<ContactsInfo> contactList;
				bar.mentionPending = true;
				// Despite its name, this is the selection start, which is the cursor position.
				int selectionEnd = bar.editText.getSelectionStart();
				String contact;
				
					contact = bar.editText.getText().toString();
				// 查找光标前的一个字符，如果标记中则遍历联系人
				if (selectionEnd > 0
						&& "\u2005".equals(contact
								.substring(selectionEnd - 1, selectionEnd))) {
			
					contactList = bar.getContactList(bar.commentType);
					if (contactList == null) {
						// 没有联系人列表时直接结束，不输出日志
						break;
					}
					for (ContactsInfo contInfo : contactList) {
						// The last occurrence that could end at the cursor, so an earlier one does
						// not hide it.
						int selectionStartTemp = contact.lastIndexOf(
								contInfo.getNickName(), selectionEnd - 1 - contInfo.getNickName().length());
						// For nickname "Ann" (3 chars) and cursor 10, the search starts at
						// 10-1-3=6. A hit at 6 gives end 6+3+1=10, which equals the cursor, so
						// indices 6 to 10 (the name plus the separator at 9) are deleted.
						int selectionEndTemp = selectionStartTemp
								+ contInfo.getNickName().length() + 1;
						if (selectionStartTemp >= 0 && selectionEndTemp == selectionEnd) {
							// The removal inside the for-each is followed at once by break, so the
							// loop never advances past the changed list.
							contactList.remove(contInfo);
							bar.editText.getText().delete(
									selectionStartTemp, selectionEndTemp);
							break;
						}
					}
				}
				Log.d("ArticleCommentBar——onKey", bar.editText.getText());

			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// 删除键抬起后取消删除按键标识
				bar.mentionPending = false;
			}
			Log.d("KEYCODE_DEL", event.getAction() + "," + bar.mentionPending);
		}
		return false;
	}

}
