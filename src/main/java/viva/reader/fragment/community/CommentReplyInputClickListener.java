package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens the reply input for a reply under a parent comment, using the nine-argument showInput.
 */
class CommentReplyInputClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int groupPosition;
    final int childPosition;
    final String parentCommentId;
    final String parentContent;
    final int tagId;
    final String replyNickName;
    final String replyContent;

    CommentReplyInputClickListener(CommunityFriendsFragement fragment, int groupPosition, int childPosition, String parentCommentId, String parentContent, int tagId, String replyNickName, String replyContent) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.parentCommentId = parentCommentId;
        this.parentContent = parentContent;
        this.tagId = tagId;
        this.replyNickName = replyNickName;
        this.replyContent = replyContent;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Only the message id and object type are read from allsa at click time. All other values
        // were fixed when the listener was built.
        fragment.showInput(groupPosition, childPosition,
                parentCommentId,
                parentContent,
                tagId,
                replyNickName,
                fragment.allsa.get(childPosition).getCommentObject().getCommunityMessageId(),
                replyContent,
                fragment.allsa.get(childPosition).getCommentObject().getObjectType());
    }
}
