package viva.reader.fragment.community;

import android.view.View;

/** Dismisses the comment popup in the square and opens the inline reply
 * input for the comment at group. */
class SquareReplyClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final int offset;
    final int group;
    final String text;

    SquareReplyClickListener(CommunitySquareFragement fragment, int offset, int group, String text) {
        this.fragment = fragment;
        this.offset = offset;
        this.group = group;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Closes and forgets the popup before the input opens.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Besides offset and text, every argument comes from allsa at group:
        // message id, tag id, author nickname and object type.
        fragment.showInput(offset, group, fragment.allsa.get(group).getCommentObject().getCommunityMessageId(), text, fragment.allsa.get(group).getCommentObject().getTagId(), fragment.allsa.get(group).getCommunityUser().getNickName(), fragment.allsa.get(group).getCommentObject().getObjectType());
    }
}
