/*
 * Reopens the fragment's input bar using the reply state saved on the fragment, and then clears
 * the delete flag.
 */
package viva.reader.fragment.community;

import viva.reader.util.Log;

/**
 * Reopens the input in the form inputType selects. Type 2 uses the nine-argument showInput with
 * toUserId and draftKey.
 */
class ShowInputRunnable implements Runnable {
   final CommunitySquareFragement fragment;

   ShowInputRunnable(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void run() {
      // The value logged under this tag is inputType.
      Log.d("tempCommentID", Integer.valueOf(this.fragment.inputType));
      switch(this.fragment.inputType) {
      case 2:
         this.fragment.showInput(this.fragment.childPosition, this.fragment.groupPosition, this.fragment.toCommentId, this.fragment.replyName, this.fragment.toUserId, this.fragment.draftKey, this.fragment.postId, this.fragment.toContent, this.fragment.objectType);
         break;
      // Every inputType other than 2, including 0, takes the seven-argument form, which passes
      // rowOffset and postTag instead of childPosition, toUserId and draftKey.
      default:
         this.fragment.showInput(this.fragment.rowOffset, this.fragment.groupPosition, this.fragment.postId, this.fragment.toCommentId, this.fragment.postTag, this.fragment.replyName, this.fragment.objectType);
         break;
      }

      // The flag is cleared only after showInput returns.
      this.fragment.deleteInProgress = false;
   }
}
