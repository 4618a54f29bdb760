package viva.reader.fragment.community;

import android.view.KeyEvent;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import viva.reader.bean.ContactsInfo;
import viva.reader.util.Log;

/**
 * Removes a mention and its contact entry when delete is pressed right after the mention.
 */
class MentionDeleteKeyListener2 implements View.OnKeyListener {
   final CommunitySquareFragement fragment;

   MentionDeleteKeyListener2(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled = false;
      switch(keyCode) {
      // delete key: a mention ending right before the cursor is removed as a whole
      case KeyEvent.KEYCODE_DEL:
         // ACTION_DOWN marks a delete as in progress. Any other action, such as the up event,
         // clears it.
         if(event.getAction() == KeyEvent.ACTION_DOWN) {
            this.fragment.deleteInProgress = true;
            int selectionStart = this.fragment.inputEdit.getSelectionStart();
            String text = this.fragment.inputEdit.getText().toString();
            // Only a cursor directly after the U+2005 separator triggers the mention lookup. A
            // cursor at 0 or after any other character skips it.
            if(selectionStart > 0 && "\u2005".equals(text.substring(selectionStart - 1, selectionStart))) {
               List contacts = this.fragment.getContacts(this.fragment.replyType);
               // A null contact list breaks out of the switch, so the log below is skipped.
               if(contacts == null) {
                  break;
               }

               Iterator iterator = contacts.iterator();

               while(iterator.hasNext()) {
                  ContactsInfo info = (ContactsInfo)iterator.next();
                  int start = text.lastIndexOf(info.getNickName(), selectionStart - 1 - info.getNickName().length());
                  // end includes the separator. For example, nickname "Tom" found at 4 gives end 4
                  // + 3 + 1 = 8. The occurrence that could end at the cursor is checked.
                  int end = info.getNickName().length() + start + 1;
                  if(start >= 0 && end == selectionStart) {
                     // The list is changed inside the iterator loop, so the break right after it
                     // keeps the iterator from advancing again.
                     contacts.remove(info);
                     this.fragment.inputEdit.getText().delete(start, end);
                     break;
                  }
               }
            }

            Log.d("ArticleCommentBar——onKey", this.fragment.inputEdit.getText());
         } else {
            this.fragment.deleteInProgress = false;
         }
         break;
      default:
         break;
      }

      // Always false, so the key event still reaches default handling.
      return handled;
   }
}
