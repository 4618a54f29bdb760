package viva.reader.fragment.community;

import android.view.View;

/** Dismisses the comment popup in the square and opens the inline reply
 * input for the given comment. */
class SquareReplyInputClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final int groupPosition;
    final int childPosition;
    final String userName;
    final String content;
    final int tagId;
    final String hint;
    final String objectId;

    SquareReplyInputClickListener(CommunitySquareFragement fragment, int groupPosition, int childPosition, String userName, String content, int tagId, String hint, String objectId) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.userName = userName;
        this.content = content;
        this.tagId = tagId;
        this.hint = hint;
        this.objectId = objectId;
    }

    @Override
    public void onClick(View v) {
        // Closes and forgets the popup so a later click does not dismiss it again.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // childPosition, not groupPosition, indexes allsa for the message id and object type. The
        // other arguments pass through as given to the constructor.
        fragment.showInput(groupPosition, childPosition, userName, content, tagId, hint, fragment.allsa.get(childPosition).getCommentObject().getCommunityMessageId(), objectId, fragment.allsa.get(childPosition).getCommentObject().getObjectType());
    }
}
