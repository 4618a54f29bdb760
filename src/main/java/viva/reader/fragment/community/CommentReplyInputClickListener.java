/*
 * Opens the reply input for a reply inside a comment thread. The constructor captures the target
 * reply's id, nickname, user id, draft key and content. On click the listener closes the popup and
 * passes these values to the nine-argument showInput, together with the parent's message id and
 * object type read from allsa at group.
 */
package viva.reader.fragment.community;

import android.view.View;

class CommentReplyInputClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int child;
    final int group;
    final String toCommentId;
    final String toNickName;
    final int toUserId;
    final String draftKey;
    final String toContent;

    CommentReplyInputClickListener(CommunityFriendsFragement fragment, int child, int group, String toCommentId, String toNickName, int toUserId, String draftKey, String toContent) {
        this.fragment = fragment;
        this.child = child;
        this.group = group;
        this.toCommentId = toCommentId;
        this.toNickName = toNickName;
        this.toUserId = toUserId;
        this.draftKey = draftKey;
        this.toContent = toContent;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // group must be a valid index into allsa at click time, because the parent data is read
        // then rather than at construction.
        fragment.showInput(child, group,
                toCommentId,
                toNickName,
                toUserId,
                draftKey,
                fragment.allsa.get(group).getCommentObject().getCommunityMessageId(),
                toContent,
                fragment.allsa.get(group).getCommentObject().getObjectType());
    }
}
