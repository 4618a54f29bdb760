/*
 * Calls showInput again with values the fragment saved earlier, choosing the overload by
 * pendingType, and then clears deleting.
 */
package viva.reader.fragment.community;

import viva.reader.util.Log;

class ShowInputRetryRunnable implements Runnable {
    final CommunityFriendsFragement fragment;

    ShowInputRetryRunnable(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Log.d("tempCommentID", fragment.pendingType);

        // Type 2 uses the nine-argument form, the one CommentReplyInputClickListener calls, with
        // childPosition and draftKey. Every other value uses the seven-argument form with
        // rowOffset and postTag.
        switch (fragment.pendingType) {
            case 2:
                fragment.showInput(fragment.childPosition, fragment.groupPosition,
                        fragment.toCommentId,
                        fragment.replyName,
                        fragment.toUserId,
                        fragment.draftKey,
                        fragment.postId,
                        fragment.toContent,
                        fragment.objectType);
                break;
            default:
                fragment.showInput(fragment.rowOffset, fragment.groupPosition,
                        fragment.postId,
                        fragment.toCommentId,
                        fragment.postTag,
                        fragment.replyName,
                        fragment.objectType);
                break;
        }
        // deleting is cleared after either call. It is the same flag the delete-key listener sets
        // on key down.
        fragment.deleting = false;
    }
}
