package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens the reply input for the top-level comment at group. The id, tag and nickname are read
 * from fragment.allsa when clicked.
 */
class MagShowReplyClick implements View.OnClickListener {
    MagShowReplyClick(CommunityMagShowFragement fragment, int offset, int group, String text) {
        this.fragment = fragment;
        this.offset = offset;
        this.group = group;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        fragment.showInput(offset, group, fragment.allsa.get(group).getCommentObject().getCommunityMessageId(), text,
                fragment.allsa.get(group).getCommentObject().getTagId(), fragment.allsa.get(group).getCommunityUser().getNickName()
                , fragment.allsa.get(group).getCommentObject().getObjectType());

    }

    final CommunityMagShowFragement fragment;
    final int offset;
    final int group;
    final String text;
}
