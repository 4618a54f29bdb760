package viva.reader.fragment.community;

import android.view.View;

/** Dismisses the comment popup and opens the inline reply input for the
 * given comment. */
class ShowReplyInputClickListener implements View.OnClickListener {
    final CommunityMagShowFragement fragment;
    final int groupPosition;
    final int childPosition;
    final String userName;
    final String content;
    final int tagId;
    final String hint;
    final String objectId;

    ShowReplyInputClickListener(CommunityMagShowFragement fragment, int groupPosition, int childPosition, String userName, String content, int tagId, String hint, String objectId) {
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
        // Closes and forgets the popup so a later click does not dismiss it twice.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // childPosition, not groupPosition, indexes allsa for the message id and object type. The
        // other arguments are passed on exactly as given to the constructor.
        fragment.showInput(groupPosition, childPosition, userName, content, tagId, hint, fragment.allsa.get(childPosition).getCommentObject().getCommunityMessageId(), objectId, fragment.allsa.get(childPosition).getCommentObject().getObjectType());
    }
}
