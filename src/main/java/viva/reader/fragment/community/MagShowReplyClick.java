package viva.reader.fragment.community;

import android.view.View;

/**
 * Opens the reply input for the top-level comment at position. The id, tag and nickname are read
 * from fragment.allsa when clicked.
 */
class MagShowReplyClick implements View.OnClickListener {
    MagShowReplyClick(CommunityMagShowFragement fragment, int commentType, int position, String replyHint) {
        this.fragment = fragment;
        this.commentType = commentType;
        this.position = position;
        this.replyHint = replyHint;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        fragment.showInput(commentType, position, fragment.allsa.get(position).getCommentObject().getCommunityMessageId(), replyHint,
                fragment.allsa.get(position).getCommentObject().getTagId(), fragment.allsa.get(position).getCommunityUser().getNickName()
                , fragment.allsa.get(position).getCommentObject().getObjectType());

    }

    final CommunityMagShowFragement fragment;
    final int commentType;
    final int position;
    final String replyHint;
}
