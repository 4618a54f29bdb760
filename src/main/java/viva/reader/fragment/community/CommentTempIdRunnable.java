/*
 * Deferred task that reads the fragment's contactsCommentId and resumes the matching action: 1
 * reopens commenting, 2 reopens the reply input using the selectedPos, replyName, replyUid and
 * replyContent stored on the fragment, and any other value does nothing.
 */
package viva.reader.fragment.community;

import viva.reader.util.Log;

/**
 * Runs the action pending for the temporary comment id.
 */
class CommentTempIdRunnable implements Runnable {
    final CommunityCommentFragement fragment;

    CommentTempIdRunnable(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Log.d("tempCommentID", this.fragment.contactsCommentId);
        switch (fragment.contactsCommentId) {
            case 1:
                // 去评论
                this.fragment.onCommentClicked();
                break;
            case 2:
                // 去回复
                this.fragment.showInput(this.fragment.selectedPos,
                        this.fragment.replyName,
                        this.fragment.replyUid,
                        this.fragment.replyContent);
                break;
            default:
                break;
        }
        // This line follows the switch, so ignoreTextChange is reset to false even when no case
        // matched.
        this.fragment.ignoreTextChange = false;
    }
}
