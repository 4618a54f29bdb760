package viva.reader.fragment.community;

import viva.reader.util.Log;

/**
 * Reopens the input in the form inputType selects. Type 2 uses the nine-argument showInput with
 * parentCommentId and topicId.
 */
class ShowInputRunnable implements Runnable {
   final CommunitySquareFragement fragment;

   ShowInputRunnable(CommunitySquareFragement fragment) {
      this.fragment = fragment;
   }

   public void run() {
      Log.d("tempCommentID", Integer.valueOf(this.fragment.inputType));
      switch(this.fragment.inputType) {
      case 2:
         this.fragment.showInput(this.fragment.commentId, this.fragment.tagId, this.fragment.replyUid, this.fragment.replyName, this.fragment.parentCommentId, this.fragment.topicId, this.fragment.commentKey, this.fragment.commentType, this.fragment.position);
         break;
      default:
         this.fragment.showInput(this.fragment.messageId, this.fragment.tagId, this.fragment.commentKey, this.fragment.replyUid, this.fragment.replyCommentId, this.fragment.replyName, this.fragment.position);
         break;
      }

      // deleteInProgress is cleared after showInput returns, whichever form ran.
      this.fragment.deleteInProgress = false;
   }
}
