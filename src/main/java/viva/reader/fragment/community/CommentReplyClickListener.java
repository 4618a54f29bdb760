package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens the reply input for the allsa entry at group; offset is only passed through
 * to showInput.
 */
class CommentReplyClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int offset;
    final int group;
    final String text;

    CommentReplyClickListener(CommunityFriendsFragement fragment, int offset, int group, String text) {
        this.fragment = fragment;
        this.offset = offset;
        this.group = group;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Every value is read from allsa at group, so it must be a valid index. text is
        // forwarded unchanged as the fourth argument.
        fragment.showInput(offset, group,
                fragment.allsa.get(group).getCommentObject().getCommunityMessageId(),
                text,
                fragment.allsa.get(group).getCommentObject().getTagId(),
                fragment.allsa.get(group).getCommunityUser().getNickName(),
                fragment.allsa.get(group).getCommentObject().getObjectType());
    }
}
