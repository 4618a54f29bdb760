package viva.reader.fragment.community;

import android.view.View;

/** Dismisses the comment popup in the square and opens the inline reply
 * input for the comment at childPosition. */
class SquareReplyClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final int groupPosition;
    final int childPosition;
    final String text;

    SquareReplyClickListener(CommunitySquareFragement fragment, int groupPosition, int childPosition, String text) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Closes and forgets the popup before the input opens.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Besides groupPosition and text, every argument comes from allsa at childPosition:
        // message id, tag id, author nickname and object type.
        fragment.showInput(groupPosition, childPosition, fragment.allsa.get(childPosition).getCommentObject().getCommunityMessageId(), text, fragment.allsa.get(childPosition).getCommentObject().getTagId(), fragment.allsa.get(childPosition).getCommunityUser().getNickName(), fragment.allsa.get(childPosition).getCommentObject().getObjectType());
    }
}
