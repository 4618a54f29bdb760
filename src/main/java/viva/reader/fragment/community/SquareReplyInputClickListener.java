package viva.reader.fragment.community;

import android.view.View;

/** Dismisses the comment popup in the square and opens the inline reply
 * input for the given comment. */
class SquareReplyInputClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final int child;
    final int group;
    final String toCommentId;
    final String toNickName;
    final int toUserId;
    final String draftKey;
    final String toContent;

    SquareReplyInputClickListener(CommunitySquareFragement fragment, int child, int group, String toCommentId, String toNickName, int toUserId, String draftKey, String toContent) {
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
    public void onClick(View v) {
        // Closes and forgets the popup so a later click does not dismiss it again.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // group, not child, indexes allsa for the message id and object type. The
        // other arguments pass through as given to the constructor.
        fragment.showInput(child, group, toCommentId, toNickName, toUserId, draftKey, fragment.allsa.get(group).getCommentObject().getCommunityMessageId(), toContent, fragment.allsa.get(group).getCommentObject().getObjectType());
    }
}
