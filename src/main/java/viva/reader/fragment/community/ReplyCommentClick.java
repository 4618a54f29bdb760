package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens the reply input for the top-level comment at group. The message id, tag and author
 * nickname are read from fragment.allsa at click time.
 */
class ReplyCommentClick implements View.OnClickListener {
    ReplyCommentClick(CommunityHomepPageFragement fragment, int offset, int group, String text) {
        this.fragment = fragment;
        this.offset =offset;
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

    final CommunityHomepPageFragement fragment;
    final int offset;
    final int group;
    final String text;
}
