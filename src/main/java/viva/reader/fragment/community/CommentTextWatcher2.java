/*
 * Restyles the send button and restores the reply hint each time the input text changes.
 */
package viva.reader.fragment.community;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

class CommentTextWatcher2 implements TextWatcher {
   final CommunitySquareFragement fragment;

   CommentTextWatcher2(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void afterTextChanged(Editable editable) {
      // While hintReset is set, the active styling, the send-state update and the @-mention check
      // are all skipped, so a programmatic reset to empty text does not run them.
      if(!this.fragment.hintReset) {
         // -1 is the ARGB int for opaque white.
         this.fragment.sendButton.setTextColor(-1);
         this.fragment.sendButton.setBackgroundResource(R.drawable.commit_comment_day);
         this.fragment.updateSendState();
         this.fragment.checkAtMention(this.fragment.inputEdit.getText());
      }

      // This check runs after the block above and so overrides it. For input "  ", the button is
      // first made active (when hintReset is false), then set back to grey, because trimmed
      // whitespace counts as empty.
      if(editable.toString().trim().isEmpty()) {
         this.fragment.sendButton.setBackgroundResource(R.drawable.channel_default);
         this.fragment.sendButton.setTextColor(Color.parseColor("#C8C8C8"));
         // The hint is rebuilt from replyName on every empty edit, so it follows any change to
         // replyName.
         this.fragment.inputEdit.setHint("回复" + this.fragment.replyName + ":");
      }

   }

   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
