package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens the reply input for the allsa entry at childPosition; groupPosition is only passed through
 * to showInput.
 */
class CommentReplyClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int groupPosition;
    final int childPosition;
    final String input;

    CommentReplyClickListener(CommunityFriendsFragement fragment, int groupPosition, int childPosition, String input) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Every value is read from allsa at childPosition, so it must be a valid index. input is
        // forwarded unchanged as the fourth argument.
        fragment.showInput(groupPosition, childPosition,
                fragment.allsa.get(childPosition).getCommentObject().getCommunityMessageId(),
                input,
                fragment.allsa.get(childPosition).getCommentObject().getTagId(),
                fragment.allsa.get(childPosition).getCommunityUser().getNickName(),
                fragment.allsa.get(childPosition).getCommentObject().getObjectType());
    }
}
